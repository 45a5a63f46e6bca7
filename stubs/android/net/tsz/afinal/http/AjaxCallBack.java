/* Stand-in for afinal's AjaxCallBack: what a request reports, on the main thread. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	private int rate = 1000;

	/** At most one onLoading call in this many milliseconds. */
	public int getRate() {
		return rate;
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
