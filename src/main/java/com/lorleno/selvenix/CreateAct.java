/*
 * Shows a full-window list of fixed textbook edition titles, each with the same left icon.
 * buildItems turns every title into a map holding its "title" and "img" values. onCreate binds
 * those maps to the list rows with a SimpleAdapter. No click handling is set on the list.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateAct  extends Activity {
	  
	 ListView listView;  
	  /**
	   * Each string becomes one row, in array order.
	   */
	  String[] titles = { "PEP人教版", "新起点人教版",  
	            "牛津小学上海本地版",  "牛津小学上海全国版",  
	            "香港郎文版", "广州版", "外研社三年级起点", "外研社一年级起点", "牛津小学英语译林版","湘少版小学英语","湘少版小学英语","冀教版三年级起点", "北师大一年小学英语"  
	            };  
	  
	  
	    
	    private ArrayList buildItems() {  
	        ArrayList array = new ArrayList();  
	  
	        for (int i = 0; i < titles.length; i++) {  
	            HashMap hashMap = new HashMap();  
	            hashMap.put("title", titles[i]);  
	            
	            // Every row uses the same drawable; only the title differs.
	            int id = R.drawable.item_left2;
	           
	            hashMap.put("img",id);  
	  
	            array.add(hashMap);  
	        }  
	        return array;  
	    } 
	
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.main); 
        
        //设置窗口宽度全屏
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.width = WindowManager.LayoutParams.FILL_PARENT;
		winParams.height = WindowManager.LayoutParams.FILL_PARENT;
		win.setAttributes(winParams);
        
		listView = (ListView)this.findViewById(R.id.list);
		// The key array must match the map keys put in buildItems. Each key fills the view id at
		// the same index.
		SimpleAdapter adapter = new SimpleAdapter(this,  
				buildItems(),  
	            R.layout.list_item,  
	            
	            
	            new String[]{"title", "img"},  
	            new int[]{R.id.title, R.id.img}  
	            );  

	    listView.setAdapter(adapter);  
    }
    
    

}
