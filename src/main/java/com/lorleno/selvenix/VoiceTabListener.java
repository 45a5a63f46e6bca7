/*
 * The voice page's bottom tabs, with the same behavior as RadioTabListener.
 */
package com.lorleno.selvenix;

class VoiceTabListener extends RadioTabListener {
	VoiceTabListener(VoiceContAct activity) {
		super(activity);
	}
}
