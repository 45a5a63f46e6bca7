/*
 * Handles the confirm button of a profile edit dialog. It reads the text typed into the dialog's
 * layout and turns the dialog's label into a server field name using FIELDS. It then updates the
 * label on the page and sends the edit to the server on a new thread. The server's answer goes to
 * the activity's messageHandler as message 0, so replies are handled where that handler runs, not
 * here.
 */
package com.lorleno.selvenix;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;

/** Saves one profile field on the server; the answer goes to the activity's handler. */
class InputConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Each pair is a label shown on the page and the field name the server expects. A tag that
	 * matches no label is sent as an empty field name.
	 */
	static final String[][] FIELDS = { { "手机", "phone" }, { "城市", "city" }, { "学校", "school" },
			{ "姓名", "name" }, { "密码", "password" } };
	private final UserInfoAct activity;
	private final LinearLayout layout;
	private final String tag;
	private final TextView dest;

	InputConfirmListener(UserInfoAct activity, LinearLayout layout, String tag, TextView dest) {
		this.activity = activity;
		this.layout = layout;
		this.tag = tag;
		this.dest = dest;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The text box must be the layout's first child, or the cast fails. Surrounding spaces are
		// trimmed, so "  Beijing " is saved as "Beijing".
		final String value = ((EditText) layout.getChildAt(0)).getText().toString().trim();
		String field = "";
		// No break is used, so the last matching pair wins; the labels are all different, so only
		// one can match.
		for (String[] f : FIELDS) {
			if (f[0].equals(tag)) field = f[1];
		}
		// The page shows the new value at once, before the server answers, and a password shows as
		// six stars instead of what was typed.
		dest.setText(tag + "：" + (field.equals("password") ? "******" : value));
		// The values are copied into final locals so the thread sends what was current at the
		// click, even if userInfo changes later.
		final String name = field;
		final String account = activity.userInfo.account;
		final String password = activity.userInfo.password;
		new Thread() {
			public void run() {
				activity.messageHandler.obtainMessage(0, HttpHelper.post(DataCst.EditUserInfoUrl,
						"account", account, "password", password, "field", name, "value", value)).sendToTarget();
			}
		}.start();
	}
}
