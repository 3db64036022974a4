/*
 * Static helpers for finding a process name by pid, decoding a resource bitmap at reduced size,
 * and converting dp to pixels.
 */
package com.zenridor.furnitureApp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

/**
 * 系统相关工具
 */
public class AndroidUtils {

    /**
     * 根据pid取进程名，找不到时返回null
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null, and the null check before the loop handles that case.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 按需要的宽高以2的幂采样解码图片资源；宽或高为0时不采样
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes only the bounds: it fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Doubles the sample size while half the image, divided by it, still covers the
            // request. Example: a 1000x800 image with 200x200 requested gives halves of 500x400;
            // size 1 passes, size 2 gives 250x200 and passes, size 4 gives 125x100 and stops, so
            // inSampleSize is 4. The decoded bitmap is then about 250x200, never smaller than the
            // request.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before truncation. At density 1.5, 10dp gives
        // 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
