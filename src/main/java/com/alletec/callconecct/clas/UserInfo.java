package com.alletec.callconecct.clas;

public class UserInfo {
	public String phone = "";
	public String account = "";
	public String password = "";
	public String city = "";
	public String school = "";
	public String name = "";
	public String balance = "";
}
