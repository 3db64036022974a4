// Stand-in for afinal's net.tsz.afinal.http.HttpHandler: one running FinalHttp request. It runs off the
// main thread and reports to its AjaxCallBack on the main looper.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHandler<T> implements Runnable {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final CloseableHttpClient client;
	private final HttpRequestBase request;
	private final String url;
	private final AjaxCallBack<T> callBack;
	private final String charset;
	/** Where a download is written; null for a text request. */
	private final File target;

	public HttpHandler(CloseableHttpClient client, HttpRequestBase request, String url, AjaxCallBack<T> callBack,
			String charset, File target) {
		this.client = client;
		this.request = request;
		this.url = url;
		this.callBack = callBack;
		this.charset = charset;
		this.target = target;
	}

	@Override
	public void run() {
		try {
			// set here, so a malformed url reaches onFailure too
			request.setURI(URI.create(url));
			CloseableHttpResponse response = client.execute(request);
			try {
				StatusLine status = response.getStatusLine();
				int code = status.getStatusCode();
				HttpEntity entity = response.getEntity();
				if (code < 200 || code >= 300) {
					EntityUtils.consume(entity);
					fail(new HttpResponseException(code, status.getReasonPhrase()), code, status.toString());
					return;
				}
				if (target == null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					read(entity, out, 0);
					success(new String(out.toByteArray(), charset));
				} else {
					// 206 answers the Range a resumed download sent: append to the part already there.
					boolean append = code == 206 && request.containsHeader("Range");
					long done = append ? target.length() : 0;
					OutputStream out = new FileOutputStream(target, append);
					try {
						read(entity, out, done);
					} finally {
						out.close();
					}
					success(target);
				}
			} finally {
				response.close();
			}
		} catch (UnknownHostException e) {
			fail(e, 0, "unknownHost exception: " + e.getMessage());
		} catch (Throwable e) {
			// Throwable: under Robolectric a connect timeout ends in a NoSuchMethodError (android-all's
			// older ConnectTimeoutException hides httpclient's), and it must still reach onFailure.
			fail(e, 0, e.toString());
		} finally {
			try {
				client.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** Copies the body to out, reporting progress (done bytes were already there) at most once per rate ms, and at the end. */
	private void read(HttpEntity entity, OutputStream out, long done) throws Exception {
		long total = done + (entity == null ? 0 : entity.getContentLength());
		long current = done;
		if (entity != null) {
			InputStream in = entity.getContent();
			try {
				byte[] buffer = new byte[8192];
				long last = System.currentTimeMillis();
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - last >= callBack.getRate()) {
						last = now;
						loading(total, current);
					}
				}
			} finally {
				in.close();
			}
		}
		// an unknown length (-1) is reported as what arrived
		loading(total < done ? current : total, current);
	}

	private void loading(final long count, final long current) {
		if (callBack.isProgress()) {
			mainHandler.post(new Runnable() {
				public void run() {
					callBack.onLoading(count, current);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private void success(final Object result) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onSuccess((T) result);
			}
		});
	}

	private void fail(final Throwable t, final int errorNo, final String strMsg) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
