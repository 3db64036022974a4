/*
 * Returns the app's manifest versionCode, taken from its own PackageInfo, or 0 when the package
 * cannot be found.
 */
package com.jd.paipai.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 清单中的versionCode，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
