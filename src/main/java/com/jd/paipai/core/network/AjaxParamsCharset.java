/*
 * Form parameters encoded with a charset chosen per instance rather than a fixed one; both the
 * request body and the query string are built with that charset.
 */
package com.jd.paipai.core.network;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

/**
 * 支持字符编码的网络参数类
 */
public class AjaxParamsCharset extends AjaxParams {
	protected String charset = HTTP.UTF_8;

	public AjaxParamsCharset(String charset) {
		this.charset = charset;
		// A null or empty charset falls back to UTF-8.
		if (TextUtils.isEmpty(this.charset)) {
			this.charset = HTTP.UTF_8;
		}
	}

	@Override
	public HttpEntity getEntity() {
		HttpEntity entity = null;
		// When any file is attached, the parent class builds the body, and this charset is not
		// passed to it.
		if (!fileParams.isEmpty()) {
			entity = super.getEntity();
		} else {
			try {
				entity = new UrlEncodedFormEntity(getParamsList(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	@Override
	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), charset);
	}
}
