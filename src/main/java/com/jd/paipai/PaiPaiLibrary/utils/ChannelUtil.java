/*
 * Reads the CHANNEL entry from the meta-data of the app's own manifest application element,
 * returning it as a string.
 */
package com.jd.paipai.PaiPaiLibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具
 */
public class ChannelUtil {

    /**
     * 清单application中meta-data CHANNEL的值，没有时为""
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A numeric meta-data value comes back boxed, so String.valueOf turns an Integer 5
            // into "5".
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached when there is no meta-data, no CHANNEL key, or the package lookup fails.
        return "";
    }
}
