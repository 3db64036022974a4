/*
 * Process-wide static state for the core library: the application Context, the default database
 * file name, and a flag recording whether a network error has been shown.
 */
package com.jd.paipai.core.util;

import android.content.Context;

/**
 * 核心包常量
 */
public class CoreConstants {

    /**
     * 应用上下文，由CoreLibrary.InJect注入
     */
    public static Context CONTEXT;

    /**
     * 默认数据库名，与SyncActivity打开的数据库相同
     */
    public static final String DEFAULT_DB_NAME = "afinal.db";

    /**
     * 是否已提示过网络错误
     */
    public static boolean HAS_SHOW_NET_ERROR = false;

    public static void setHasShowNetError(boolean hasShowNetError) {
        HAS_SHOW_NET_ERROR = hasShowNetError;
    }
}
