/*
 * A compound LinearLayout that inflates a layout of eight tappable text cells in two rows, labels
 * or hides each cell, and reports which cell was tapped. The constructor inflates the layout into
 * this view, and init() looks up the rows and cells and registers this view as the click listener
 * of all eight cells. setTvText fills the cells, and setSecondRowVisible shows or hides the second
 * row. Each tap restores the previous cell's background and highlights the new cell. If a listener
 * was set through setSelectIterfice, the tap then passes the 1-based cell number and the view to
 * SelectSXItem.
 */
package com.mobile.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;


public class PrdshaixuanCell extends LinearLayout implements View.OnClickListener { 
	private Context mContext;
	private  LinearLayout lt_1;
	private  LinearLayout lt_2;
	private  TextView  tv_cell1;
	private  TextView  tv_cell2;
	private  TextView  tv_cell3;
	private  TextView  tv_cell4;
	private  TextView  tv_cell5;
	private  TextView  tv_cell6;
	private  TextView  tv_cell7;
	private  TextView  tv_cell8;	
	/**
	 * Receives tap callbacks. It stays null until a non-null listener is set, and onClick checks
	 * for null, so taps before that only move the highlight.
	 */
	private  SelectChangeInterface mSelectChange =null; 
	/**
	 * Holds the last tapped cell so the next tap can reset its background. It is null before the
	 * first tap.
	 */
	private  View viewclic_pro =null; 
	/**
	 * LT1 to LT8 match tv_cell1 to tv_cell8, and LT0 stands for no tap yet.
	 */
	private  SELECTTYPE mselectType =SELECTTYPE.LT0;

	/**
	 * number runs from 1 to 8 in the order tv_cell1 to tv_cell8, and view is the tapped TextView
	 * itself.
	 */
	public interface SelectChangeInterface{
		public  void SelectSXItem(int number ,View view);
	}
	private enum SELECTTYPE{   
		LT0,
		LT1,
		LT2,
		LT3,
		LT4,
		LT5,
		LT6,
		LT7,
		LT8,
	}
	/**
	 * Passing attachToRoot true adds the layout's children directly to this LinearLayout, which is
	 * why init() can find them with this view's findViewById.
	 */
	public PrdshaixuanCell(Context context, AttributeSet attrs) {
	
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.advance_search_cell_value, this,true);
		mContext =context;
		init();

	
	}
	/**
	 * Must run after inflation: before that each lookup would find nothing, and the
	 * setOnClickListener calls would throw.
	 */
	private	 void init(){
		
		lt_1 =(LinearLayout)findViewById(R.id.lt_1);
		lt_2= (LinearLayout)findViewById(R.id.lt_2);
		tv_cell1= (TextView)findViewById(R.id.tv_cell1);
		tv_cell2= (TextView)findViewById(R.id.tv_cell2);
		tv_cell3= (TextView)findViewById(R.id.tv_cell3);
		tv_cell4= (TextView)findViewById(R.id.tv_cell4);
		tv_cell5= (TextView)findViewById(R.id.tv_cell5);
		tv_cell6= (TextView)findViewById(R.id.tv_cell6);
		tv_cell7= (TextView)findViewById(R.id.tv_cell7);
		tv_cell8= (TextView)findViewById(R.id.tv_cell8);
		tv_cell1.setOnClickListener(this);
		tv_cell2.setOnClickListener(this);
		tv_cell3.setOnClickListener(this);
		tv_cell4.setOnClickListener(this);
		tv_cell5.setOnClickListener(this);
		tv_cell6.setOnClickListener(this);
		tv_cell7.setOnClickListener(this);
		tv_cell8.setOnClickListener(this);
	}
	/**
	 * Each argument fills the cell in the same position, and a null or empty string hides that
	 * cell with GONE, so the row closes up around it. No branch sets a cell back to VISIBLE, so a
	 * cell hidden by an earlier call stays hidden even when a later call gives it text.
	 */
	public void setTvText(String txt1,String txt2,String txt3,String txt4
			,String txt5,String txt6,String txt7,String txt8){
		if(txt1!=null&&!txt1.equals("")){
			tv_cell1.setText(txt1);
		}else{
			tv_cell1.setVisibility(View.GONE);
		}
		if(txt2!=null&&!txt2.equals("")){
			tv_cell2.setText(txt2);
		}else{
			tv_cell2.setVisibility(View.GONE);
		}
		if(txt3!=null&&!txt3.equals("")){
			tv_cell3.setText(txt3);
		}else{
			tv_cell3.setVisibility(View.GONE);
		}
		if(txt4!=null&&!txt4.equals("")){
			tv_cell4.setText(txt4);
		}else{
			tv_cell4.setVisibility(View.GONE);
		}
		if(txt5!=null&&!txt5.equals("")){
			tv_cell5.setText(txt5);
		}else{
			tv_cell5.setVisibility(View.GONE);
		}
		if(txt6!=null&&!txt6.equals("")){
			tv_cell6.setText(txt6);
		}else{
			tv_cell6.setVisibility(View.GONE);
		}
		if(txt7!=null&&!txt7.equals("")){
			tv_cell7.setText(txt7);
		}else{
			tv_cell7.setVisibility(View.GONE);
		}
		if(txt8!=null&&!txt8.equals("")){
			tv_cell8.setText(txt8);
		}else{
			tv_cell8.setVisibility(View.GONE);
		}
	}
	/**
	 * A null argument is ignored and the current listener is kept.
	 */
	public  void setSelectIterfice(SelectChangeInterface mintefice){
		if(mintefice!=null){
			mSelectChange=mintefice;
		}
	}
	/**
	 * Affects only the second row container; GONE also removes the space the row takes up.
	 */
	public  void setSecondRowVisible ( boolean visible){
		if(visible){
			lt_2.setVisibility(View.VISIBLE);
		}else{
			lt_2.setVisibility(View.GONE);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public  void  onClick(View v){
		// Resets the previous cell to the wheat color before moving the highlight. Tapping the
		// same cell twice resets it and then highlights it again.
		if(viewclic_pro!=null){
			viewclic_pro.setBackgroundColor(getResources().getColor(R.color.wheat));
		}
		v.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
		viewclic_pro =v;
		// For example, tapping tv_cell3 sets LT3 and calls SelectSXItem(3, v).
		switch (v.getId()) {
		case R.id.tv_cell1:
			mselectType= SELECTTYPE.LT1;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(1,v);
			}
			break;
		case R.id.tv_cell2:
			mselectType= SELECTTYPE.LT2;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(2,v);
			}
			break;
		case R.id.tv_cell3:
			mselectType= SELECTTYPE.LT3;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(3,v);
			}
			break;
		case R.id.tv_cell4:
			mselectType= SELECTTYPE.LT4;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(4,v);
			}
			break;
		case R.id.tv_cell5:
			mselectType= SELECTTYPE.LT5;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(5,v);
			}
			break;
		case R.id.tv_cell6:
			mselectType= SELECTTYPE.LT6;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(6,v);
			}
			break;
		case R.id.tv_cell7:
			mselectType= SELECTTYPE.LT7;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(7,v);
			}
			break;
		case R.id.tv_cell8:
			mselectType= SELECTTYPE.LT8;
			if(mSelectChange!=null){
				mSelectChange.SelectSXItem(8,v);
			}
			break;

		default:
			break;
		}
	}

	
	
}
