/*
 * Saves the given context into the static CoreConstants.CONTEXT field, overwriting any earlier
 * one.
 */
package com.jd.paipai.core.util;

import android.content.Context;

/**
 * 核心包库类
 * 
 */
public class CoreLibrary {

    /**
     * 注入应用上下文
     * 
     * @param app_context
     */
    public static void InJect(Context app_context) {
        CoreConstants.CONTEXT = app_context;
    }
}
