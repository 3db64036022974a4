/*
 * Decodes URL-encoded strings, returning an empty string for blank input or when decoding fails.
 */
package com.jd.paipai.core.util;

import android.util.Log;

import java.net.URLDecoder;

/**
 * URL处理工具
 * 
 */
public class URLUtil {
    public final static String TAG = "URLUtil";

    public static String decodeUrlInUTF8(String url) {
        return decodeUrl(url, "utf-8");
    }

    public static String decodeUrl(String url, final String charset) {
        String decodeUrl = "";
        if (StringUtils.isNotBlank(url)) {
            try {
                // An unknown charset name or a malformed percent escape throws here; the error is
                // logged and the empty result kept.
                decodeUrl = URLDecoder.decode(url, charset);
            } catch (Exception e) {
                Log.e(TAG, "Fail to decode [" + url + "] with [" + charset + "]");
            }
        }
        return decodeUrl;
    }

}
