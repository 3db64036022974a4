/*
 * Wraps a caller's NetRequestListener and forwards every callback unchanged whenever the listener
 * is non-null. When showDialog is set and the context is non-null, requestDidStart shows a
 * CommonLoadingDialog, and success, failure and cancel each dismiss it before forwarding. The
 * String constructor always turns the dialog on with that message; the boolean constructor leaves
 * the message null.
 */
package com.jd.paipai.PaiPaiLibrary.network;

import android.content.Context;

import com.jd.paipai.PaiPaiLibrary.view.CommonLoadingDialog;
import com.jd.paipai.core.network.intf.NetRequestListener;

import org.json.JSONObject;

/**
 * 包装调用方的监听，把每个回调原样转交；需要时从请求开始到结束显示加载对话框
 */
public class PaiPaiRequestCallBack implements NetRequestListener {

    private Context context;
    private NetRequestListener listener;
    private boolean showDialog;
    private String dialogMsg;
    private CommonLoadingDialog dialog;

    public PaiPaiRequestCallBack(Context context, NetRequestListener listener, boolean showDialog) {
        this.context = context;
        this.listener = listener;
        this.showDialog = showDialog;
    }

    public PaiPaiRequestCallBack(Context context, NetRequestListener listener, String dialogMsg) {
        this(context, listener, true);
        this.dialogMsg = dialogMsg;
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so each ending callback can
     * call it unconditionally.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void requestDidStart(String requestTag) {
        if (showDialog && context != null) {
            if (dialog == null) {
                // Created on the first start and kept, so later requests through the same callback
                // reuse one dialog.
                dialog = new CommonLoadingDialog(context, dialogMsg);
            }
            dialog.show();
        }
        if (listener != null) {
            listener.requestDidStart(requestTag);
        }
    }

    @Override
    public void requestLoading(long total, long current) {
        if (listener != null) {
            listener.requestLoading(total, current);
        }
    }

    @Override
    public void requestDidSuccess(String requestTag, JSONObject json) {
        // The dialog is dismissed before the listener runs.
        dismissDialog();
        if (listener != null) {
            listener.requestDidSuccess(requestTag, json);
        }
    }

    @Override
    public void requestDidFailed(String requestTag, Throwable ex, int errorCode, String errorDes) {
        dismissDialog();
        if (listener != null) {
            listener.requestDidFailed(requestTag, ex, errorCode, errorDes);
        }
    }

    @Override
    public void requestDidCancel(String requestTag) {
        dismissDialog();
        if (listener != null) {
            listener.requestDidCancel(requestTag);
        }
    }
}
