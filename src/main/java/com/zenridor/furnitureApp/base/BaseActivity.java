/*
 * Base activity that adds an idle screensaver, an idle timeout alarm, slide transitions and small
 * UI helpers. While an activity is resumed, every touch restarts a 5-minute countdown on the main
 * thread; when it fires, the screensaver activity starts if there are slides for cid "1".
 * Separately, when the screen turns off with the app in front, or when the app goes to the
 * background on stop, an AlarmManager alarm is set to start TimeoutService 5 minutes later, and
 * onResume cancels it. Network callbacks arrive through empty methods that subclasses override.
 */
package com.zenridor.furnitureApp.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.homepage.dao.SlideDao;
import com.zenridor.furnitureApp.screenpro.ScreenActivty;
import com.zenridor.furnitureApp.service.TimeoutService;
import com.zenridor.furnitureApp.utils.ScreenObserver;
import com.zenridor.furnitureApp.view.ConfirmAlertDialog;
import com.jd.paipai.PaiPaiLibrary.base.SuperBaseActivity;
import com.jd.paipai.core.network.intf.NetRequestListener;
import com.jd.paipai.core.util.PaiPaiLog;

import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends SuperBaseActivity implements NetRequestListener {


    /**
     * Screensaver idle delay: 5 * 60 * 1000 = 300,000 ms; setAlarmManager computes the same value
     * on its own.
     */
    private static final long TimeDeplay = 5 * 60 * 1000;
    public static final String TAG = BaseActivity.class.getSimpleName();
    public DisplayMetrics displayMetrics;
    /**
     * Stays 1 until onCreate reads the display density, so dp2Px and px2dp return their input
     * unchanged if they are called earlier.
     */
    protected float density = 1;
    /**
     * Main-looper handler that holds the pending screenTask; it is created in initData during
     * onCreate, before any resume or touch can use it.
     */
    private Handler handler;
    /**
     * When true, startScreenTask, stopScreenTask and touches leave the countdown alone; nothing in
     * this class sets it.
     */
    protected boolean isOnScreenProed = false;
    /**
     * 进入锁频的handler
     */

    Handler mStartScreenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 进入锁频
            List<Slide> slides = SlideDao.getSlideByCid("1");
            PaiPaiLog.i(TAG, "slides ::"+slides);
            // A null or empty slide list shows nothing, and because nothing reposts the task, the
            // countdown restarts only on the next touch or resume.
            if (slides != null && !slides.isEmpty()) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, ScreenActivty.class);
                // Goes through the overridden startActivity below, so the screensaver slides in
                // from the right.
                startActivity(intent);
            }

        }
    };

    /**
     * Runs on the main looper once the delay has passed and sends an empty message to
     * mStartScreenHandler, which does the slide lookup and the launch.
     */
    Runnable screenTask = new Runnable() {
        @Override
        public void run() {
            mStartScreenHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, which is why it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        density = getResources().getDisplayMetrics().density;
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        Log.d(TAG, "Max memory is " + maxMemory + "KB");
        initData();
        // Registers the screen on/off listener; onDestroy unregisters it.
        initScreenObserver();
    }

    private void initData() {
        handler = new Handler(Looper.getMainLooper());

    }

    private ScreenObserver mScreenObserver;

    /**
     * 亮屏灭屏的检测轮询
     */
    private void initScreenObserver() {
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                // Turning the screen on with the app in front clears any pending timeout alarm; if
                // the app is in the background, the alarm set in onStop is kept.
                if (!ScreenObserver.isApplicationBroughtToBackground(BaseActivity.this)) {
                    cancelAlarmManager();
                }
            }

            @Override
            public void onScreenOff() {
                // Cancelling and then setting restarts the 5-minute alarm from now, so repeated
                // screen-off events leave only one pending alarm.
                if (!ScreenObserver.isApplicationBroughtToBackground(BaseActivity.this)) {
                    cancelAlarmManager();
                    setAlarmManager();
                }
            }
        });
    }

    /**
     * 设置类alarmManager
     */
    private void setAlarmManager() {
        long numTimeout = 5*60*1000;
        PaiPaiLog.d(TAG, "isTimeOutMode=yes,timeout=" + numTimeout);
        Intent alarmIntent = new Intent(this, TimeoutService.class);
        alarmIntent.putExtra("action", "timeout");
        // Request code 1024 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // update its extras; cancelAlarmManager builds the same code and component, and since
        // PendingIntent matching ignores extras, its intent without the action extra still
        // matches.
        PendingIntent pi = PendingIntent.getService(this, 1024, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; for example,
        // currentTimeMillis() of 1,000,000 gives a trigger at 1,300,000.
        long triggerAtTime = System.currentTimeMillis() + numTimeout;
        // 在triggerAtTime时启动TimeoutService
        am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        PaiPaiLog.d(TAG, "----->设置定时器");
    }

    /***
     * 取消alarmManager
     */
    private void cancelAlarmManager() {
        AlarmManager alarmMgr;
        PendingIntent alarmIntent;
        alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, TimeoutService.class);
        alarmIntent = PendingIntent.getService(this, 1024, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling an alarm that was never set has no effect, so this is safe to call before
        // every set and on every resume.
        alarmMgr.cancel(alarmIntent);
        PaiPaiLog.d(TAG, "----->取消定时器");
    }

    boolean activityIsActive;
    @Override
    protected void onResume() {
        PaiPaiLog.e(TAG, "BaseActivity-onResume");
        super.onResume();
        // Coming back to the foreground clears any timeout alarm set while the app was in the
        // background or the screen was off, and then the screensaver countdown starts again.
        cancelAlarmManager();
        activityIsActive = true;
        PaiPaiLog.d(TAG, "activityIsActive=" + activityIsActive);
        startScreenTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending screensaver post so it does not fire while this activity is paused
        // or covered.
        stopScreenTask();
    }

    @Override
    protected void onStop() {
        PaiPaiLog.e(TAG, "onStop");
        super.onStop();
        // The alarm is set only when the whole app has gone to the background; stopping one
        // activity to open another inside the app leaves it unset.
        if (ScreenObserver.isApplicationBroughtToBackground(this)) {
            cancelAlarmManager();
            setAlarmManager();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mScreenObserver is created in onCreate, so it is non-null here.
        mScreenObserver.stopScreenStateUpdate();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * 从右到左
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition follows every start, including the one from the screensaver handler; use
        // startActivityOriginal to skip it.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 从右到左
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 从右到左-不带动画
     * 
     * @param intent
     */
    public void startActivityOriginal(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 从右到左-不带动画
     * 
     * @param intent
     */
    public void startActivityForResultOriginal(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard from the focused view before leaving, so it does not stay open
        // over the previous screen.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // If the framework's back handling throws, the error is logged and the activity is
        // finished directly, without the left-to-right transition.
        try {
            super.onBackPressed();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            Log.e("Go Back Error", e.getMessage());
            finish();
        }
    }

    public void toast(String msg) {
        // Makes a new Toast on each call, so rapid calls queue one after another; showToastMessage
        // reuses a single one.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private Toast toast;

    /** 显示提示 */
    public void showToastMessage(String message) {
        // The single Toast is created on first use and only its text changes afterwards, so a new
        // message replaces the one on screen instead of waiting behind it.
        if (toast == null)
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /**
     * 显示自定义的对话框
     * 
     * @param title
     * @param message
     * @param text1
     * @param text2
     * @param flag
     * @param listener1
     * @param listener2
     */
    public void showAlertDialog(String title, String message, String text1, String text2,
            boolean flag, android.view.View.OnClickListener listener1,
            android.view.View.OnClickListener listener2) {
        showAlertDialog(title, message, text1, text2, flag, -1, listener1, listener2);
    }

    /**
     * A resId of -1 and null listeners keep the dialog's own defaults; only other values are
     * passed on before show().
     */
    public void showAlertDialog(String title, String message, String text1, String text2,
            boolean flag, int resId, android.view.View.OnClickListener listener1,
            android.view.View.OnClickListener listener2) {
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this, title, message, text1, text2, flag);
        if (resId != -1) {
            dialog.setResId(resId);
        }
        if (listener1 != null) {
            dialog.setConfirmListener(listener1);
        }
        if (listener2 != null) {
            dialog.setCancelListener(listener2);
        }
        dialog.show();
    }

    /**
     * Empty NetRequestListener callbacks; subclasses override the ones they need.
     */
    @Override
    public void requestDidStart(String requestTag) {

    }

    @Override
    public void requestLoading(long total, long current) {

    }

    @Override
    public void requestDidSuccess(String requestTag, JSONObject response) {

    }

    @Override
    public void requestDidFailed(String requestTag, Throwable error, int errorCode, String errorDes) {

    }

    @Override
    public void requestDidCancel(String requestTag) {

    }

    /**
     * Truncates: at density 1.5, 10 gives 15, and 3 gives 4.5, cut to 4.
     */
    public int dp2Px(int value){
        return (int)(density*value);
    }
    
    /**
     * Rounds half up: with scaledDensity 2, 7.3 sp gives 14.6 + 0.5 = 15.1, so 15 px.
     */
    public int sp2px(float spValue) {  
        final float scale = displayMetrics.scaledDensity;  
        return (int) (spValue * scale + 0.5f);  
    }  
    
    /**
     * Truncates: 100 px at density 1.5 gives 66.67, returned as 66.
     */
    public int px2dp(int pxValue) {  
        return (int) (pxValue / density);
    }  
    
    /**
     * Removing before posting keeps at most one screenTask pending, so each call restarts the full
     * 300,000 ms wait; calls at 0 and 120,000 ms make it fire at 420,000 ms.
     */
    public void startScreenTask() {
        if (!isOnScreenProed) {
            handler.removeCallbacks(screenTask);
            handler.postDelayed(screenTask, TimeDeplay);
        }

    }

    public void stopScreenTask() {
        if (!isOnScreenProed) {
            handler.removeCallbacks(screenTask);
        }

    }
    /***
     * 拦截点击事件，用于锁频
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event (down, move and up alike) restarts the countdown before normal
        // dispatch, even if a child view consumes the event.
        if (!isOnScreenProed) {
            startScreenTask();
        }
        return super.dispatchTouchEvent(ev);
    }

}
