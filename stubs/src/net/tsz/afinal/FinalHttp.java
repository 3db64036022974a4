// Stand-in for afinal's net.tsz.afinal.FinalHttp, over Apache HttpClient 4.5: GET, POST and download off the
// main thread, with callbacks on the main looper (see http.HttpHandler).
package net.tsz.afinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class FinalHttp {
	private final List<Header> headers = new ArrayList<Header>();
	private int timeout = 10 * 1000;
	private int retryCount = 3;
	private String charset = HTTP.UTF_8;
	/** Each instance keeps its own cookies until it is given a shared store. */
	private CookieStore cookieStore = new BasicCookieStore();

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** A header sent with every request of this instance. */
	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public void configRequestExecutionRetryCount(int count) {
		this.retryCount = count;
	}

	/** The charset text responses are decoded with. */
	public void configCharset(String charSet) {
		this.charset = charSet;
	}

	public void configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		get(url, null, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		get(url, null, params, callBack);
	}

	public void get(String url, Header[] headers, AjaxParams params, AjaxCallBack<String> callBack) {
		send(withParams(url, params), new HttpGet(), headers, callBack, null);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		post(url, null, params, null, callBack);
	}

	public void post(String url, Header[] headers, AjaxParams params, String contentType, AjaxCallBack<String> callBack) {
		post(url, headers, params == null ? null : params.getEntity(), contentType, callBack);
	}

	public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<String> callBack) {
		post(url, null, entity, contentType, callBack);
	}

	/** contentType, when given, is the Content-Type unless the entity carries its own. */
	private void post(String url, Header[] headers, HttpEntity entity, String contentType, AjaxCallBack<String> callBack) {
		HttpPost request = new HttpPost();
		request.setEntity(entity);
		if (headers != null) {
			request.setHeaders(headers);
		}
		if (contentType != null && (entity == null || entity.getContentType() == null)) {
			request.setHeader(HTTP.CONTENT_TYPE, contentType);
		}
		send(url, request, null, callBack, null);
	}

	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		return download(url, null, target, false, callBack);
	}

	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		return download(url, null, target, isResume, callBack);
	}

	public HttpHandler<File> download(String url, AjaxParams params, String target, AjaxCallBack<File> callBack) {
		return download(url, params, target, false, callBack);
	}

	/** Writes the response to target. To resume, the bytes already in target are asked for no more (Range). */
	public HttpHandler<File> download(String url, AjaxParams params, String target, boolean isResume,
			AjaxCallBack<File> callBack) {
		File file = new File(target);
		HttpGet request = new HttpGet();
		if (isResume && file.length() > 0) {
			request.setHeader("Range", "bytes=" + file.length() + "-");
		}
		return send(withParams(url, params), request, null, callBack, file);
	}

	private static String withParams(String url, AjaxParams params) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * onStart runs here on the calling thread, first: it may still configure this instance (the
	 * cookie store), so the client is built after it. The request then runs on its own thread.
	 */
	private <T> HttpHandler<T> send(String url, HttpRequestBase request, Header[] requestHeaders,
			AjaxCallBack<T> callBack, File target) {
		if (requestHeaders != null) {
			request.setHeaders(requestHeaders);
		}
		callBack.onStart();
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setConnectionRequestTimeout(timeout)
				.setSocketTimeout(timeout).build();
		// Plain http only: under Robolectric, android-all's old org.apache.http.conn.ssl classes hide
		// httpclient's, so its SSLConnectionSocketFactory (the builder's default) cannot load.
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(schemes))
				.setDefaultRequestConfig(config)
				.setDefaultCookieStore(cookieStore).setDefaultHeaders(new ArrayList<Header>(headers))
				.setRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, false)).build();
		HttpHandler<T> handler = new HttpHandler<T>(client, request, url, callBack, charset, target);
		Thread thread = new Thread(handler, "FinalHttp");
		thread.setDaemon(true);
		thread.start();
		return handler;
	}
}
