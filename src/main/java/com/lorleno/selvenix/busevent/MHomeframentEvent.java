/*
 * Serializable event that carries a message string, plus optionally the name of an item to delete
 * and a list of book items. The constructor sets only the message; the other two stay null until
 * their setters are called.
 */
package com.lorleno.selvenix.busevent;

import com.lorleno.selvenix.bean.ebookinfo_list_item;

import java.io.Serializable;
import java.util.List;

public class MHomeframentEvent implements Serializable {
	
	private String message;
	private String deleteitemintname;
	private List<ebookinfo_list_item> booklist;
	
	
	public List<ebookinfo_list_item> getBooklist() {
		return booklist;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to that list are visible
	 * through the event.
	 */
	public void setBooklist(List<ebookinfo_list_item> booklist) {
		this.booklist = booklist;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDeleteitemintname() {
		return deleteitemintname;
	}

	public void setDeleteitemintname(String deleteitemintname) {
		this.deleteitemintname = deleteitemintname;
	}

	public MHomeframentEvent(String msg){
		message = msg;
	}
}
