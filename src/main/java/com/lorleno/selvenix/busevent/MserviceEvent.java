/*
 * An event whose message is fixed by its only constructor, plus a delete-item name and a flag that
 * may be set later; the name stays null until set.
 */
package com.lorleno.selvenix.busevent;

import java.io.Serializable;

public class MserviceEvent implements Serializable {

	private String message;
	private String deleteitemintname;
	private boolean flag;

	public String getMessage() {
		return message;
	}

	public String getDeleteitemintname() {
		return deleteitemintname;
	}

	public void setDeleteitemintname(String deleteitemintname) {
		this.deleteitemintname = deleteitemintname;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public MserviceEvent(String msg){
		message = msg;
	}
}
