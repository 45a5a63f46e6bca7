/*
 * Lets the user pick a province and then a city from the local area database, and returns the
 * choice to the caller. loadProvinces fills the first spinner with a leading 不限 entry plus the
 * top-level rows. Choosing a province calls loadSubAreas, which rebuilds the city spinner from
 * that province's children. The spinner listeners store the chosen names and ids in shared fields.
 * The OK button reads those fields at click time and returns them, together with the area type
 * taken from the launch extras. The district spinner only gets a prompt.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.area.city.db.Area;
import com.area.city.db.AreaDbHelper;
import com.area.city.db.AreaSpinnerAdapter;
import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.LogUtil;

public class CityChooseAct extends Activity {

	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner districtSpinner = null;
	String  provinceName = null;
	/**
	 * Stays -1 until the province listener runs; OK would then send it as the string "-1", and
	 * cityId works the same way.
	 */
	int  provinceId = -1;
	String  cityName = null;
    int  cityId = -1;
    private String  districtName = null;

    TextView  cityIdText = null;

	private Button okButton = null;

    /**
     * Overwritten in onCreate from the KEY_TYPE extra and echoed back unchanged in the result.
     */
    int   areaType = 2;//从bundle获取，如果不设置则默认使用

	private AreaDbHelper dbHelper;
	private SQLiteDatabase  database;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.citychoose_act);

		//设置窗口宽度全屏
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.width = WindowManager.LayoutParams.FILL_PARENT;
		winParams.height = WindowManager.LayoutParams.FILL_PARENT;
		win.setAttributes(winParams);


		provinceSpinner  = (Spinner)this.findViewById(R.id.spinner1);
		citySpinner  = (Spinner)this.findViewById(R.id.spinner2);
		districtSpinner  = (Spinner)this.findViewById(R.id.spinner3);

		cityIdText = (TextView)this.findViewById(R.id.slct_city_id);
		okButton = (Button)this.findViewById(R.id.cityBn_ok);

		provinceSpinner.setPrompt("省");  
		citySpinner.setPrompt("城市");  
		districtSpinner.setPrompt("地区"); 


		// The fields are read when the button is clicked, so the result holds the last values the
		// spinner listeners stored. Ids are sent as strings, and districtName is not included.
		okButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra(AppConfig.KEY_TYPE, areaType);
				intent.putExtra(AppConfig.KEY_PROVINCE, provinceName);
				intent.putExtra(AppConfig.KEY_PROVINCE_ID, String.valueOf(provinceId));
				intent.putExtra(AppConfig.KEY_CITY, cityName);
				intent.putExtra(AppConfig.KEY_CITY_ID, String.valueOf(cityId));
				setResult(RESULT_OK, intent);
				finish();
			}

		});

		// 设置地址类型
		final Bundle extras = this.getIntent().getExtras();
		// Defaults to 2 when the key is absent. It is set before any click can happen, so the
		// result always carries the bundle's value.
		areaType= extras.getInt(AppConfig.KEY_TYPE, 2); 
		LogUtil.log("CityChooseAct", "------budleAreaType--------is -----" + areaType);

		// 加载省份列表
		loadProvinces();

	}


	/**
	 * 加载省份列表
	 */		
	private void loadProvinces() {
		// Each load creates a new helper, opens the database and closes both at the end, so no
		// connection is kept between selections.
		dbHelper = new AreaDbHelper(this);
		dbHelper.openDatabase();
		database = dbHelper.getDatabase();
		// 从表中读取所有省份记录
		List<Area> list = new ArrayList<Area>();

		// Placeholder with areaid 0 and child 0. Selecting it calls loadSubAreas with child 0, so
		// the city list becomes a single 不限 entry with id 0.
		Area province = new Area();	
		province.setName("不限");
		province.setAreaid(0);
		province.setChild(0);
		list.add(province);
		
		try {
			// Top-level areas are the rows whose Parentid is '0'.
			String sql = "select * from area where Parentid='0'";
			
			Cursor cursor = database.rawQuery(sql , null);
			cursor.moveToFirst();
			// Steps through exactly getCount rows with moveToNext. An empty result leaves only the
			// placeholder in the list.
			for (int i = 0; i < cursor.getCount(); i++) {
				// Cursor已经由当前记录指针指向了当前行，所以只需要获得cursor中的数据即可
				int areaId = cursor.getInt(cursor.getColumnIndex("areaid"));
				int child = cursor.getInt(cursor.getColumnIndex("Child"));

				// The name is read by position, as a UTF-8 blob in column 1 of "select *", so it
				// depends on the table's column order.
				byte[] d = cursor.getBlob(1);				
				String areaName = new String(d, "utf-8");
				Area provinceTemp = new Area();	
				provinceTemp.setName(areaName);
				provinceTemp.setAreaid(areaId);
				provinceTemp.setChild(child);
				list.add(provinceTemp);
				cursor.moveToNext();
			}		
			cursor.close();
		} catch (Exception e) {
		}
		dbHelper.closeDatabase();
		database.close();
		AreaSpinnerAdapter myspinneradapter= new AreaSpinnerAdapter(this,list);
		provinceSpinner.setAdapter(myspinneradapter);			
		provinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// 添加事件Spinner事件监听   
			public void onItemSelected(AdapterView<?> arg0, View arg1,   
					int position, long id) {  

				// 根据位置position取得省份id areaid
				Area  area = (Area) provinceSpinner.getAdapter().getItem(position);
				provinceId = area.getAreaid();
				provinceName = area.getName();	   
				int  child = area.getChild();
				LogUtil.log("CityChooseAct", "onItemSelected ------provinceName = " + provinceName + "|provinceId = " +provinceId + "|child = " + child);

				// The child value decides whether the city list shows children or just the
				// province itself.
				loadSubAreas(provinceId, child, provinceName); 

			}  

			public void onNothingSelected(AdapterView<?> arg0) {  

			}  

		});   
	}

	/**
	 * 加载子地域
	 * @param parentid
	 * @param child 
	 */
	public final void loadSubAreas(int parentid, int child, String areaname) {
		dbHelper = new AreaDbHelper(this);
		dbHelper.openDatabase();
		database = dbHelper.getDatabase();
		// 从表中读取该地域下的所有记录
		List<Area> list = new ArrayList<Area>();
		// A child value of 0 means no sub-areas. For example, a province with areaid 11 and child
		// 0 yields one city entry named after the province with id 11, so OK returns cityId "11".
		if(child == 0){
			Area   provice = new Area();
			provice.setName(areaname);
			provice.setAreaid(parentid);
			provice.setChild(child);
			list.add(provice);
		}else{
			// Otherwise the list is the 不限 placeholder with id 0, followed by every row whose
			// Parentid equals the given id.
			Area province = new Area();	
			province.setName("不限");
			province.setAreaid(0);
			province.setChild(0);
			list.add(province);
			try {
				String sql = "select * from area where Parentid='" + parentid + "'";

				Cursor cursor = database.rawQuery(sql , null);
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					// Cursor已经由当前记录指针指向了当前行，所以只需要获得cursor中的数据即可
					int areaId = cursor.getInt(cursor.getColumnIndex("areaid"));
					int areaChild = cursor.getInt(cursor.getColumnIndex("Child"));

					byte[] d = cursor.getBlob(1);				
					String areaName = new String(d, "utf-8");
					Area provinceTemp = new Area();	
					provinceTemp.setName(areaName);
					provinceTemp.setAreaid(areaId);
					provinceTemp.setChild(areaChild);
					list.add(provinceTemp);
					cursor.moveToNext();
				}		
				cursor.close();
			} catch (Exception e) {	
			}
		}	
		dbHelper.closeDatabase();
		database.close();

		AreaSpinnerAdapter myspinneradapter= new AreaSpinnerAdapter(this,list);
		// A new adapter and listener replace the previous ones on every province selection.
		citySpinner.setAdapter(myspinneradapter);			
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// 添加事件Spinner事件监听   
			public void onItemSelected(AdapterView<?> arg0, View arg1,   
					int position, long id) {  

				// 根据位置position取得城市id areaid
				Area  area = (Area) citySpinner.getAdapter().getItem(position);
				// These become the city values that OK returns.
				cityId = area.getAreaid();
				cityName = area.getName();	   

				LogUtil.log("CityChooseAct", "onItemSelected ------cityName = " + cityName + "|cityId = " +cityId);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
		// extras.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

			finish();
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
