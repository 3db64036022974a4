/*
 * Each time the activity pauses, cancels the network requests that were filed under it as their
 * RequestController, through FinalRequest.cancelRequestsByController; subclasses that call
 * super.onPause keep this behaviour.
 */
package com.jd.paipai.PaiPaiLibrary.base;

import android.support.v4.app.FragmentActivity;

import com.jd.paipai.core.network.FinalRequest;
import com.jd.paipai.core.network.intf.RequestController;

/**
 * 所有Activity的基类，失去焦点时取消自己发出的网络请求
 */
public class SuperBaseActivity extends FragmentActivity implements RequestController {

    @Override
    protected void onPause() {
        super.onPause();
        onContextPause();
    }

    @Override
    public void onContextPause() {
        FinalRequest.cancelRequestsByController(this);
    }
}
