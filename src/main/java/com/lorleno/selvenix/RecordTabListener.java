/*
 * The records page's bottom tabs, with the same behavior as RadioTabListener.
 */
package com.lorleno.selvenix;

class RecordTabListener extends RadioTabListener {
	RecordTabListener(RecordAct activity) {
		super(activity);
	}
}
