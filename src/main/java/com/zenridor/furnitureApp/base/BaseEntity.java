/*
 * Serializable base for data objects; it turns server image paths into full URLs by adding
 * Constants.URL_HOST, and long images also get URL_LONG_PREFIX. Null or empty input becomes an
 * empty string.
 */
package com.zenridor.furnitureApp.base;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseEntity implements Serializable{
	
	public String getPicUrlWithHost(String smallUrl){
		if(TextUtils.isEmpty(smallUrl)){
			smallUrl = "";
		}else {
			if(!smallUrl.startsWith(Constants.URL_HOST)){
				smallUrl = Constants.URL_HOST+smallUrl;
			}
		}
		return smallUrl;
	}
	
	public String getLongPicUrlWithHost(String bigUrl){
		if(TextUtils.isEmpty(bigUrl)){
			bigUrl = "";
		}else {
			if(!bigUrl.startsWith(Constants.URL_HOST)){
				bigUrl = Constants.URL_HOST+Constants.URL_LONG_PREFIX+bigUrl;
			}
		}
		return bigUrl;
	}
	
}
