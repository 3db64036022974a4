/*
 * Null-safe blank check; whitespace-only strings count as blank.
 */
package com.jd.paipai.core.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 非null且不全是空白字符
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
