/* Stand-in for the area-table library (com.area.city.db), which no registry serves: only what the older program calls. */
package com.area.city.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorleno.selvenix.util.DataCst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The area table ships in the app's assets as the SQLite file DataCst.areaDbName; it is copied
 * to the databases folder once and opened from there.
 */
public class AreaDbHelper {
	private final Context context;
	private SQLiteDatabase database;

	public AreaDbHelper(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DataCst.areaDbName);
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				InputStream in = context.getAssets().open(DataCst.areaDbName);
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
				out.close();
				in.close();
			} catch (IOException e) {
				file.delete();
				throw new IllegalStateException("area table missing", e);
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) database.close();
	}
}
