/*
 * Exits the whole application when started with a string extra named action equal to "timeout".
 * Any other start, including one with a null intent, just stops the service.
 */
package com.zenridor.furnitureApp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenridor.furnitureApp.app.PaipaiApplication;

/**
 * 超时服务：BaseActivity在应用退到后台或灭屏时用AlarmManager定时启动，动作timeout时退出应用
 */
public class TimeoutService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "timeout".equals(intent.getStringExtra("action"))) {
            PaipaiApplication.Exit();
        }
        stopSelf();
        // Not recreated after being killed; only a fresh start with the extra triggers an exit.
        return START_NOT_STICKY;
    }
}
