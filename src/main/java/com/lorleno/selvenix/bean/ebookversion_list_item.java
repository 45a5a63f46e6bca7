/*
 * Holds one version entry's download URL, name, supported grade, flag and price as strings, all
 * initialized to empty rather than null.
 */
package com.lorleno.selvenix.bean;

public class ebookversion_list_item {

	public ebookversion_list_item(){		
		 downloadurl = "";
		 name = "";
		 supportgrade = "";
		 flagstr ="";
		 price  ="";
	}
	
	public String downloadurl;
	public String name;
	public String supportgrade;
	public String flagstr;
	public String price;	
	
}
