package com.alletec.callconecct.clas;

/** A textbook of the download list: its name and one flag per grade ("0" none, "1", "2" also the old edition). */
public class BookInfo {
	public String name = "";
	public String gradeFlags = "";
}
