/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal, not served by a registry): download() fetches
 * the file for real on a worker thread and reports to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class FinalHttp {

	/**
	 * isResume is ignored, so the file is always written from its start, where afinal resumes a
	 * partial file. onStart is never called on the callback either.
	 */
	public HttpHandler<File> download(final String url, final String target, boolean isResume,
			final AjaxCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
					final int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						fail(main, handler, callBack, null, code, "HTTP " + code);
						return;
					}
					final long count = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long current = 0, last = 0;
					int n;
					while ((n = in.read(buf)) != -1 && !handler.isStopped()) {
						out.write(buf, 0, n);
						current += n;
						if (System.currentTimeMillis() - last >= callBack.getRate()) {
							last = System.currentTimeMillis();
							loading(main, handler, callBack, count, current);
						}
					}
					out.close();
					in.close();
					if (handler.isStopped()) {
						file.delete();
						return;
					}
					loading(main, handler, callBack, current, current);
					main.post(new Runnable() {
						public void run() {
							if (!handler.isStopped()) callBack.onSuccess(file);
						}
					});
				} catch (Exception e) {
					file.delete();
					fail(main, handler, callBack, e, 0, String.valueOf(e.getMessage()));
				}
			}
		}.start();
		return handler;
	}

	private static void loading(Handler main, final HttpHandler<File> handler, final AjaxCallBack<File> callBack,
			final long count, final long current) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isStopped()) callBack.onLoading(count, current);
			}
		});
	}

	private static void fail(Handler main, final HttpHandler<File> handler, final AjaxCallBack<File> callBack,
			final Throwable t, final int code, final String msg) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isStopped()) callBack.onFailure(t, code, msg);
			}
		});
	}
}
