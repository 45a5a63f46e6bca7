/*
 * Empty event payload: it exposes no data, so receivers can tell it apart only by its type.
 */
package com.lorleno.selvenix.busevent;

import java.io.Serializable;

public class MHomecheckbooktmtyEvent implements Serializable {
	
	private String MHomecheckbooktmtyEvent = "MHomecheckbooktmtyEvent";

	public MHomecheckbooktmtyEvent(){
	}
	
}
