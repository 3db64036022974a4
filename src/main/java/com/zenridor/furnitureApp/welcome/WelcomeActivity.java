/*
 * Splash screen. onCreate decodes the background bitmap to fit the image view, then builds and
 * starts a five-second CountDownTimer that updates a seconds label on every one-second tick. When
 * the countdown finishes, or the skip text is tapped, goNext cancels and clears the timer,
 * launches SyncActivity and finishes. The back key is consumed and opens an exit dialog instead.
 * Confirming that dialog blocks the automatic jump, stops the timer and finishes without opening
 * sync.
 */
package com.zenridor.furnitureApp.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseActivity;
import com.zenridor.furnitureApp.sync.SyncActivity;
import com.zenridor.furnitureApp.utils.AndroidUtils;
import com.jd.paipai.PaiPaiLibrary.utils.ChannelUtil;
import com.jd.paipai.core.util.CommonUtils;

/**
 * 类描述：启动画面
 * 功能详细描述：显示欢迎图和倒计时，倒计时结束或点击跳过后进入同步页面
 */
public class WelcomeActivity extends BaseActivity{

    // 检测版本更新
    public static int REQUEST_CODE_CHECK_VERSION = 9875;

    // 调用H5返回
    private static final int CALL_BACK_H5 = 200;

    // 存储引导页的versionCode,来判断是否需要显示引导页的key
    public static final String KEY_VERSION_CODE_FOR_GUIDE = "version_code_for_guide";

    private final String TAG_REPORT_VERSION_INFO = "TAG_REPORT_VERSION_INFO";

    private boolean isSkip = false;

    private ImageView imageView;
    SharedPreferences mySharedPreferences;
    private SharedPreferences preferences;

    private TextView tv_time_picker;//计时器
    private TextView tv_jump;//跳过
    private LinearLayout lly_time;//计时器布局

    CountDownTimer timer;
    /**
     * 5000 ms in total with 1000 ms ticks; both values are passed to CountDownTimer when
     * initChronometer builds it.
     */
    private long totalTime = 5 * 1000;//总时长5秒
    private long intervalTime = 1 * 1000;//时间间隔 1秒

    /**
     * Checked in onFinish; only the exit dialog's confirm handler sets it to false.
     */
    private boolean isIntoGuideActivity = true;//倒计时结束后是否跳转

    private String channelName;
    private int versionCode;
    private int randomUmber;
    private boolean isShowChronometer = true;//是否显示计时器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnScreenProed = true;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// True unless both the "initDB" and "imgLoadFinished" flags are set; a missing key counts
		// as false.
		isSkip = !(sp.getBoolean("initDB", false)&&sp.getBoolean("imgLoadFinished", false));
        setContentView(R.layout.activity_welcome);

        imageView = (ImageView) findViewById(R.id.imageView);
        // post defers the work until after layout, so getHeight and getWidth return the measured
        // size rather than 0, and the bitmap is sampled down to that size.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                final int height = imageView.getHeight();
                final int width = imageView.getWidth();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(AndroidUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_welcome,width,height));
                    }
                });

            }
        });

        tv_time_picker = (TextView) findViewById(R.id.tv_time_picker);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        lly_time = (LinearLayout) findViewById(R.id.lly_time);

        lly_time.setVisibility(View.GONE);

        // These values are only stored in fields here.
        channelName = ChannelUtil.getChannel(this);//获取当前渠道
        versionCode = CommonUtils.getVersionCode(this);//获取版本号

        initChronometer();
        startChronometer();

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();


            }
        });
    }

    /**
     * 初始化计时器
     */
    private void initChronometer() {
        timer = new CountDownTimer(totalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 4980 ms left shows "4秒", and one with
                // 999 ms left shows "0秒".
                tv_time_picker.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {

                // Stops the timer from moving on to sync after the user has confirmed they want to
                // exit.
                if (isIntoGuideActivity) {
                    goNext();
                }

            }
        };
    }


    /**
     * 开始计时器
     */
    private void startChronometer() {
        if (isShowChronometer) {
            lly_time.setVisibility(View.VISIBLE);
        } else {
            totalTime = 1 * 1000;
        }
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * 跳转同步页面
     */
    private void goNext() {

        // Cancelling and nulling the timer means a skip tap cannot be followed by onFinish calling
        // goNext a second time, and the later checks in onDestroy and the exit dialog find nothing
        // to cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        SyncActivity.launch(this);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer may already be null here, because goNext and the exit dialog both clear it.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Returning true consumes the back key, so the activity stays open until the dialog is
        // confirmed; the countdown keeps running while the dialog is shown and can still move on
        // to sync.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            showAlertDialog("温馨提示", "您确定要退出家具村吗？", "确定", "取消", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before cancelling, so even an onFinish that is already
                    // queued will not launch sync before finish().
                    isIntoGuideActivity = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
