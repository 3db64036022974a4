/*
 * Turns a JSON string into an object of a given class with Gson, returning null instead of
 * throwing for blank input or a parse failure.
 */
package com.zenridor.furnitureApp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jd.paipai.core.util.StringUtils;

/**
 * JSON工具
 */
public class JsonTools {

    /**
     * 用Gson把json转成cls的对象；null、空白或格式错误时返回null
     */
    public static Object getCollFromJson(String json, Class<?> cls) {
        if (!StringUtils.isNotBlank(json)) {
            return null;
        }
        try {
            // Gson's syntax errors are subclasses of JsonParseException, so the catch below covers
            // malformed text too.
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
