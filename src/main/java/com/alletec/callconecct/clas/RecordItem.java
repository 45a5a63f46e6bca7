package com.alletec.callconecct.clas;

/** One consumption record. */
public class RecordItem {
	String phone = "";
	String cost = "";
	String addtime = "";

	public void setFields(String phone, String cost, String addtime) {
		this.phone = phone;
		this.cost = cost;
		this.addtime = addtime;
	}
}
