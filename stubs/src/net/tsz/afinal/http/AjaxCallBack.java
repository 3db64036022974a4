// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the callbacks FinalHttp calls for one request.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	private boolean progress = true;
	private int rate = 1000;

	/** Whether onLoading is called, and at most once every rate milliseconds while the body arrives. */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
