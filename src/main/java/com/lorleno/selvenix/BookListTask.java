package com.lorleno.selvenix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alletec.callconecct.clas.BookInfo;
import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Gets the textbook list: {"BaseUrl": where the packs are, "Books": [{"Name", "Grade"}],
 * "Packages": the apps the packs may install}, then fills the book spinner.
 */
class BookListTask extends AsyncTask<String, Void, String> {
	private final DownLoadResACT activity;

	BookListTask(DownLoadResACT activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return list();
	}

	@Override
	protected void onPostExecute(String text) {
		try {
			JSONObject list = new JSONObject(text);
			activity.bookCount = fill(list, activity.books);
			activity.baseUrl = list.getString("BaseUrl");
			JSONArray packages = list.getJSONArray("Packages");
			for (int i = 0; i < packages.length(); i++) {
				((List<String>) activity.packageNameList).add(packages.getString(i));
			}
			activity.fillBookSpinner();
		} catch (JSONException | NullPointerException e) {
			Toast.makeText(activity, "获取教材列表失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	static String list() {
		try {
			return HttpHelper.send(DataCst.getekvnUrl, null);
		} catch (IOException e) {
			return null;
		}
	}

	/** Every entry of books gets a BookInfo (name "" past the list); answers how many are books. */
	static int fill(JSONObject list, BookInfo[] books) throws JSONException {
		JSONArray array = list.getJSONArray("Books");
		int count = Math.min(array.length(), books.length);
		for (int i = 0; i < books.length; i++) {
			books[i] = new BookInfo();
			if (i < count) {
				books[i].name = array.getJSONObject(i).getString("Name");
				books[i].gradeFlags = array.getJSONObject(i).getString("Grade");
			}
		}
		return count;
	}
}
