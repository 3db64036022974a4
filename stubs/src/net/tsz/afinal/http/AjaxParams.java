// Stand-in for afinal's net.tsz.afinal.http.AjaxParams: request parameters, plain fields and files.
package net.tsz.afinal.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
	/**
	 * Parameters keep the order they were put in; afinal keeps them in a ConcurrentHashMap, so its
	 * order is not kept.
	 */
	protected Map<String, String> urlParams = new LinkedHashMap<String, String>();
	protected Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public AjaxParams(Map<String, String> source) {
		if (source != null) {
			urlParams.putAll(source);
		}
	}

	/**
	 * A null key or value is stored here, while afinal's put skips the call when either is null.
	 */
	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, File file) {
		fileParams.put(key, file);
	}

	public List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}

	/** The plain fields as a UTF-8 URL-encoded query, e.g. "a=1&b=%E4%B8%AD". */
	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), Consts.UTF_8);
	}

	/** A UTF-8 form, or a multipart body (fields and files) when any file was put. */
	public HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), Consts.UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			builder.addTextBody(e.getKey(), e.getValue(), text);
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			builder.addBinaryBody(e.getKey(), e.getValue());
		}
		return builder.build();
	}
}
