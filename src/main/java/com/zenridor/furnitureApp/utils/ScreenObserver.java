/*
 * Wraps one dynamically registered receiver that forwards screen-on and screen-off broadcasts to a
 * single listener. requestScreenStateUpdate stores the listener and registers the receiver;
 * stopScreenStateUpdate unregisters it, so the two are meant to be called in pairs. A separate
 * static check reports whether the top running task belongs to another package.
 */
package com.zenridor.furnitureApp.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/**
 * 亮屏、灭屏监听
 */
public class ScreenObserver {

    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    /**
     * Reads mScreenStateListener when a broadcast arrives, so the listener must already be set by
     * requestScreenStateUpdate before any delivery.
     */
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mScreenStateListener.onScreenOff();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    /**
     * The listener is replaced on each call, and the receiver only ever calls the latest one.
     */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Android delivers screen on and off broadcasts only to receivers registered in code, not
        // to manifest receivers, which is why registration happens here.
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public void stopScreenStateUpdate() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this should follow a matching request call.
        mContext.unregisterReceiver(mScreenReceiver);
    }

    /**
     * 最上层任务的顶部Activity属于别的应用时为true；系统没有报告任务时为false
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task, whose top activity is compared with this
        // app's package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
