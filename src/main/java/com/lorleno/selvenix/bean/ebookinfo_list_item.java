/*
 * Serializable per-row state for a book list: download and storage paths, names, a usage count,
 * price and QR-code link strings, and flags for paid preview, QR visibility, pending deletion and
 * an empty layer.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;

public class ebookinfo_list_item implements Serializable {
	
	/**
	 * Every String starts as "", every flag as false and versionCode as 0, so no field begins null
	 * and callers can compare or display them without null checks.
	 */
	public ebookinfo_list_item(){

		 downloadPath = "";
		 downloadName = "";
		 ebookPath = "";
		 ebookSubName = "";
		 ebookname  = "";
		 ebookIntName = "";
		 useTimes = "";
		 is_paymoney = false; //是否预览付费项目
		 is_paytextVisibility = false; //是否显示付款二维码
		 is_todelete    = false;       //准备删除
		 pay_value  = "";     //付款金额
		 imageUrl = "";       //二维码连接;
         ebook_ch_name = "";//书名
		 versionCode    = 0; //versionCode
		 isphotosubempoty = false;
		
	}
	
	public String       downloadPath;
	public String       downloadName;
	public String       ebookPath;
	public String       ebookSubName;
	public String       ebookname  ;
	public String       ebookIntName;
	public String       useTimes;
	public boolean      is_paymoney; //是否预览付费项目
	public boolean      is_paytextVisibility; //是否显示付款二维码
	public boolean      is_todelete;       //准备删除
	public String       pay_value;     //付款金额
	public String       imageUrl;       //二维码连接;
    public String       ebook_ch_name;       //书名
	public int          versionCode; //versionCode
	public boolean       isphotosubempoty;  //是否某个转换图层下空;
}
