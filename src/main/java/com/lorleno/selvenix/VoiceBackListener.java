/*
 * Back button of the voice page; it only closes the page.
 */
package com.lorleno.selvenix;

class VoiceBackListener extends ReturnClickListener {
	VoiceBackListener(VoiceContAct activity) {
		super(activity);
	}
}
