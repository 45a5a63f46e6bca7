package com.lorleno.selvenix;

public class AppConfig {
	/** Prefix of the keys under which the junior book lists are kept, one per category id. */
	public static final String BOOK_LIST_KEY = "book_list_";
}
