/*
 * Return button of the records page; it only closes that page.
 */
package com.lorleno.selvenix;

class MymanageReturnListener extends ReturnClickListener {
	MymanageReturnListener(MymanageAct activity) {
		super(activity);
	}
}
