/*
 * Static entry point for the app's HTTP calls: each get or post builds a RequestAgent, starts it,
 * and records it in a map keyed by request tag, so it can later be canceled by tag or by the
 * controller that owns it. Shared state lives in three static fields: the common parameters that
 * agents merge into their requests, the cookie store all agents attach, and that request map.
 * Agents remove their own tag from the map when they succeed or fail. Overloads without a charset
 * use UTF-8, and file downloads bypass the map and are controlled only through the handler they
 * return.
 */
package com.jd.paipai.core.network;

import android.util.Log;

import com.jd.paipai.core.network.intf.NetRequestListener;
import com.jd.paipai.core.network.intf.RequestController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.HTTP;

/**
 * 封装类，统一管理整个项目的网络请求，包括公共参数、Cookie、网络请求队列的管理和具体的网络请求配置。
 */

public class FinalRequest extends AjaxCallBack<String> {

	/**
	 * Maps a tag to its agent; a new request that reuses a tag replaces the earlier entry, so only
	 * the latest agent with that tag can be canceled by tag.
	 */
	private static HashMap<String, RequestAgent> requestQueue = new HashMap<String, RequestAgent>();
	private static HashMap<String, String> params = new HashMap<String, String>(); // 公共参数

	/**
	 * One cookie store shared by every agent, attached to each agent's client in its onStart.
	 */
	private static CookieStore cookieStore = new BasicCookieStore();

	/**
	 * Returns the live map, not a copy, so edits made through it reach every request sent
	 * afterwards.
	 */
	public static HashMap<String, String> getParams() {
		return params;
	}

	public static void setParams(HashMap<String, String> params) {
		// Replaces rather than merges, so keys missing from the argument are dropped; because the
		// map is cleared first, passing the map from getParams leaves it empty.
		FinalRequest.params.clear();
		FinalRequest.params.putAll(params);
	}

	/**
	 * An absent key yields an empty string, but a key stored with a null value still yields null.
	 */
	public static String getParamsValueByKey(String key) {
		if (params.containsKey(key)) {
			return params.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Same effect as putParam: any earlier value for the key is replaced.
	 */
	public static void setParamsValueForKey(String key, String value) {
		if (params.containsKey(key)) {
			params.remove(key);
		}
		FinalRequest.params.put(key, value);
	}

	public static void putParam(String key, String value) {
		if (params.containsKey(key)) {
			params.remove(key);
		}
		FinalRequest.params.put(key, value);

	}

	public static void removeParam(String key) {
		if (params.containsKey(key)) {
			params.remove(key);
		}

	}

	public static void clearParams() {
		if (params != null && params.size() > 0) {
			params.clear();
		}
	}

	protected static CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * @return 返回字符串形式的cookiestore
	 */
	public static String getCookies() {
		StringBuffer buffer = new StringBuffer();
		List<Cookie> cookies = cookieStore.getCookies();
		// Each cookie is written with a leading comma and the first character is dropped
		// afterwards: cookies a=1 and b=2 give ",a=1,b=2" and then "a=1,b=2"; with no cookies the
		// buffer stays empty and "" is returned.
		for (int i = 0; i < cookies.size(); i++) {
			buffer.append("," + cookies.get(i).getName() + "=" + cookies.get(i).getValue());
			Log.i("cookie_name", cookies.get(i).getName());
		}
		// 去掉开头多余的逗号
		buffer.replace(0, 1, "");
		return buffer.toString();
	}

	/**
	 * These overloads without a charset pass UTF-8 to the matching overloads further down.
	 */
	public static void get(RequestController controller, String requestTag, String url, NetRequestListener netRequestListener) {
		get(controller, requestTag, url, netRequestListener, HTTP.UTF_8);
	}

	public static void get(RequestController controller, String requestTag, String url, AjaxParams params,
						   NetRequestListener netRequestListener) {
		get(controller, requestTag, url, params, netRequestListener, HTTP.UTF_8);
	}

	public static void get(RequestController controller, String requestTag, String url, Header[] headers,
						   AjaxParams params, NetRequestListener netRequestListener) {
		get(controller, requestTag, url, headers, params, netRequestListener, HTTP.UTF_8);
	}

	public static void post(RequestController controller, String requestTag, String url, NetRequestListener netRequestListener) {
		post(controller, requestTag, url, netRequestListener, HTTP.UTF_8);
	}

	public static void post(RequestController controller, String requestTag, String url, AjaxParams params,
							NetRequestListener netRequestListener) {
		post(controller, requestTag, url, params, netRequestListener, HTTP.UTF_8);
	}

	public static void post(RequestController controller, String requestTag, String url, Header[] headers,
							AjaxParams params, String contentType, NetRequestListener netRequestListener) {
		post(controller, requestTag, url, headers, params, contentType, netRequestListener, HTTP.UTF_8);
	}

	/**
	 * Sends the URL as given; with no params, no common parameters are added either.
	 */
	public static void get(RequestController controller, String requestTag, String url, NetRequestListener netRequestListener,
						   String charSet) {
		RequestAgent requestAgent = new RequestAgent(controller, requestTag, netRequestListener, charSet);
		requestAgent.get(url);
		// The agent is recorded only after its request has been started; its success or failure
		// callback removes the entry again.
		requestQueue.put(requestTag, requestAgent);
	}

	public static void get(RequestController controller, String requestTag, String url, AjaxParams params,
						   NetRequestListener netRequestListener, String charSet) {
		RequestAgent requestAgent = new RequestAgent(controller, requestTag, netRequestListener, charSet);
		// Null params fall back to the plain GET, which also sends no common parameters.
		if (params == null) {
			requestAgent.get(url);
		} else {
			requestAgent.get(url, params);
		}
		requestQueue.put(requestTag, requestAgent);
	}

	public static void get(RequestController controller, String requestTag, String url, Header[] headers,
						   AjaxParams params, NetRequestListener netRequestListener, String charSet) {
		RequestAgent requestAgent = new RequestAgent(controller, requestTag, netRequestListener, charSet);
		// With null params, only the headers are sent, without common parameters.
		if (params == null) {
			requestAgent.get(url, headers);
		} else {
			requestAgent.get(url, headers, params);
		}
		requestQueue.put(requestTag, requestAgent);
	}

	public static void post(RequestController controller, String requestTag, String url, NetRequestListener netRequestListener,
							String charSet) {
		// Uses the agent's own empty params, so the body holds only the common parameters, with
		// appToken moved onto the URL.
		RequestAgent requestAgent = new RequestAgent(controller, requestTag, netRequestListener, charSet);
		requestAgent.post(url);
		requestQueue.put(requestTag, requestAgent);
	}

	public static void post(RequestController controller, String requestTag, String url, AjaxParams params,
							NetRequestListener netRequestListener, String charSet) {
		RequestAgent requestAgent = new RequestAgent(controller, requestTag, netRequestListener, charSet);
		// Common parameters are merged into the caller's params object, and appToken is appended
		// to the URL.
		requestAgent.post(url, params);
		requestQueue.put(requestTag, requestAgent);
	}

	public static void post(RequestController controller, String requestTag, String url, Header[] headers,
							AjaxParams params, String contentType, NetRequestListener netRequestListener, String charSet) {
		RequestAgent requestAgent = new RequestAgent(controller, requestTag, netRequestListener, charSet);
		requestAgent.post(url, headers, params, contentType);
		requestQueue.put(requestTag, requestAgent);
	}

	public static void post(String requestTag, String url, HttpEntity entity, String contentType,
							NetRequestListener netRequestListener) {
		// Sends a prebuilt entity as is, with no common parameters and a fixed UTF-8 charset; with
		// a null controller, cancelRequestsByController never matches this agent, so only its tag
		// can cancel it.
		RequestAgent requestAgent = new RequestAgent(null, requestTag, netRequestListener, "utf-8");
		requestAgent.post(url, entity, contentType);
		requestQueue.put(requestTag, requestAgent);
	}

	/**
	 * 下载文件。
	 */
	public static HttpHandler<File> download(String url, String target, AjaxCallBack<File> callback) {
		// Each download uses a new client and is not put in requestQueue, so the cancel methods
		// here do not reach it; the returned handler is the caller's only control over it.
		FinalHttp finalHttp = new FinalHttp();
		return finalHttp.download(url, target, callback);
	}

	/**
	 * 下载文件，可选择断点续传。
	 */
	public static HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callback) {
		FinalHttp finalHttp = new FinalHttp();
		return finalHttp.download(url, target, isResume, callback);
	}

	/**
	 * 带参数下载文件。
	 */
	public static HttpHandler<File> download(String url, AjaxParams params, String target, AjaxCallBack<File> callback) {
		FinalHttp finalHttp = new FinalHttp();
		return finalHttp.download(url, params, target, callback);
	}

	/**
	 * 带参数下载文件，可选择断点续传。
	 */
	public static HttpHandler<File> download(String url, AjaxParams params, String target, boolean isResume, AjaxCallBack<File> callback) {
		FinalHttp finalHttp = new FinalHttp();
		return finalHttp.download(url, params, target, isResume, callback);
	}

	/**
	 * 通过网络请求的标记取消指定的网络请求agent。
	 * @param requestTag
	 */
	public static void cancelRequestByRequestTag(String requestTag) {
		if (requestQueue.containsKey(requestTag)) {
			// cancelRequest tells the listener and then detaches it, but it does not stop the HTTP
			// call; the call's later callbacks see the canceled flag and reach no listener.
			requestQueue.get(requestTag).cancelRequest();
			removeRequestFromRequestQueueByKey(requestTag);
		}
	}

	/**
	 * 通过controller取消指定的网络请求agent。
	 * @param controller
	 */
	public static void cancelRequestsByController(RequestController controller) {
		if (requestQueue == null || requestQueue.size() == 0) {
			return;
		}

		// Values are copied first because cancelRequestByRequestTag removes entries from
		// requestQueue, and removing entries while iterating its live values view would throw
		// ConcurrentModificationException.
		List<RequestAgent> agents = new ArrayList<RequestAgent>();
		for (Iterator<RequestAgent> iterator = requestQueue.values().iterator(); iterator.hasNext();) {
			RequestAgent requestAgent = iterator.next();
			agents.add(requestAgent);
		}
		for (Iterator<RequestAgent> iterator = agents.iterator(); iterator.hasNext();) {
			RequestAgent requestAgent = iterator.next();
			// Matching is by identity, and agents built with a null controller never match.
			if (requestAgent.belongsToController(controller)) {
				cancelRequestByRequestTag(requestAgent.getRequestTag());
			}
		}
	}

	/**
	 * 根据指定的key从网络请求队列中移除网络请求agent。
	 * @param key
	 */
	public static void removeRequestFromRequestQueueByKey(String key) {
		if (requestQueue.containsKey(key)) {
			requestQueue.remove(key);
		}
	}

	/**
	 * 通过指定的key判断网络请求队列中是否存在网络请求agent。
	 * @param key
	 * @return 若存在则网络请求agent的实例则返回true，不存在则返回false。
	 */
	public static boolean isRequestExist(String key) {
		return requestQueue.containsKey(key);
	}

}
