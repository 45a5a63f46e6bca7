package com.lorleno.selvenix;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/** The older screen's textbook list (as BookListTask gets it). */
class BakBookListTask extends AsyncTask<String, Void, String> {
	private final DownLoadResACT_bak activity;

	BakBookListTask(DownLoadResACT_bak activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return BookListTask.list();
	}

	@Override
	protected void onPostExecute(String text) {
		try {
			BookListTask.fill(new JSONObject(text), activity.books);
			activity.fillBookSpinner();
		} catch (JSONException | NullPointerException e) {
			Toast.makeText(activity, "获取教材列表失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
