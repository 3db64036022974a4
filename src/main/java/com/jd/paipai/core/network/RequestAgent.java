/*
 * Wraps one HTTP request and its callback: the agent owns a client, sends a GET or POST on it with
 * itself as the callback, and turns each callback into a NetRequestListener call keyed by its
 * request tag. Before sending, it may merge FinalRequest's common parameters into the request,
 * with appToken carried on the URL for POSTs. Canceling only sets a flag and drops the listener;
 * each later callback checks that flag, and the success and failure callbacks also remove the tag
 * from FinalRequest's map. Failures can show a short toast, and for unknown-host errors a shared
 * flag, reset by a later success, limits how often it appears.
 */
package com.jd.paipai.core.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.paipai.core.network.intf.NetRequestListener;
import com.jd.paipai.core.network.intf.RequestController;
import com.jd.paipai.core.util.CoreConstants;
import com.jd.paipai.core.util.NetUtil;
import com.jd.paipai.core.util.PaiPaiLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAgent extends AjaxCallBack<String> {
    private String TAG = getClass().getSimpleName();
    /**
     * Set by cancelRequest; once true, callbacks only remove the tag and reach no listener.
     */
    private boolean isCanceled;
    private FinalHttp finalHttp;
    private AjaxParams params;
    private String url;
    private String requestTag;
    /**
     * Compared by identity in belongsToController; it stays null for agents built without a
     * controller.
     */
    private RequestController controller;
    public CookieStore cookieStore;
    private NetRequestListener netRequestListener;


    protected RequestAgent() {
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
            // A timeout of 30000 is given to the client, and retries are turned off further down.
            finalHttp.configTimeout(30000);
        }

        // Requires CoreConstants.CONTEXT to be set, because the saved login cookies are read
        // through it.
        SharedPreferences login_cookies_preference = CoreConstants.CONTEXT.getSharedPreferences("LOGIN_INFO",
                Context.MODE_PRIVATE);
        String login_cookies = login_cookies_preference.getString("login_cookies", "");
        if (!TextUtils.isEmpty(login_cookies)) {
            // The saved value is comma-separated and becomes a Cookie header: "a=1,b=2" is sent as
            // "a=1; b=2".
            String cookieHeader = login_cookies.replaceAll(",", "; ");
            finalHttp.addHeader("Cookie", cookieHeader);
        }

        // No automatic retries are configured for this client.
        finalHttp.configRequestExecutionRetryCount(0);

        // Empty default params give post(url) an object to merge common parameters into and give
        // onStart something to log.
        if (params == null) {
            params = new AjaxParams();
        }
    }

    public RequestAgent(RequestController controller, String requestTag, NetRequestListener netRequestListener, String charSet) {
        this();
        // An empty charset keeps the client's own default.
        if (!TextUtils.isEmpty(charSet)) {
            finalHttp.configCharset(charSet);
        }
        this.controller = controller;
        this.requestTag = requestTag;
        this.netRequestListener = netRequestListener;
    }

    /**
     * Records the URL and merges the common parameters into the given params at construction,
     * changing the caller's object in place; it sends nothing and leaves the controller null.
     */
    public RequestAgent(String requestTag, String url, AjaxParams params, NetRequestListener netRequestListener) {
        this();
        this.requestTag = requestTag;
        this.url = url;
        this.params = params;
        HashMap<String, String> commonParams = FinalRequest.getParams();
        Iterator<String> it = commonParams.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            this.params.put(key, commonParams.get(key));
        }
        this.netRequestListener = netRequestListener;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    /**
     * 添加公共参数
     */
    private void addCommonParams() {
        // Copies every common parameter, appToken included, into the current params; only the GET
        // overloads that take params use this form.
        Map<String, String> commonParams = FinalRequest.getParams();
        for (String key : commonParams.keySet()) {
            params.put(key, commonParams.get(key));
        }
    }

    /**
     * 添加公共参数，其中appToken拼接到url上
     */
    private String addCommonParams(String url) {
        Map<String, String> commonParams = FinalRequest.getParams();
        if (commonParams != null && commonParams.size() > 0) {
            for (String key : commonParams.keySet()) {
                if (key.equals("appToken")) {
                    if (url.endsWith("?")) {
                        url = url + "appToken=" + commonParams.get(key);
                    } else {
                        url = url + (url.contains("?") ? "&" : "?") + "appToken=" + commonParams.get(key);
                    }
                } else {
                    params.put(key, commonParams.get(key));
                }
            }
        }
        // The post methods ignore the return value and send this.url, so this assignment is what
        // puts appToken on the request; it has to run after they set this.url.
        this.url = url;
        return url;

    }

    private void initParams(AjaxParams params) {
        this.params = params;
    }

    /**
     * No params are passed, so neither the caller's parameters nor the common ones are sent.
     */
    public void get(String url) {

        this.url = url;
        finalHttp.get(this.url, this);
    }

    public void get(String url, Header[] headers) {
        this.url = url;
        finalHttp.get(this.url, headers, null, this);
    }

    public void get(String url, AjaxParams params) {
        this.url = url;
        // The params are replaced before merging, so the common parameters land in the caller's
        // object.
        initParams(params);

        addCommonParams();
        finalHttp.get(this.url, this.params, this);
    }

    public void get(String url, Header[] headers, AjaxParams params) {
        this.url = url;
        initParams(params);
        addCommonParams();
        finalHttp.get(this.url, headers, this.params, this);
    }

    public void post(String url) {

        this.url = url;
        // This call rewrites this.url with appToken before the send below reads it.
        addCommonParams(url);
        finalHttp.post(this.url, params, this);
    }

    public void post(String url, AjaxParams params) {
        this.url = url;
        initParams(params);
        addCommonParams(url);
        finalHttp.post(this.url, this.params, this);
    }

    public void post(String url, Header[] headers, AjaxParams params, String contentType) {

        this.url = url;
        initParams(params);

        addCommonParams(url);

        finalHttp.post(this.url, headers, this.params, contentType, this);
    }

    /**
     * The entity is sent as built; params keep their empty default and appear only in the start
     * log.
     */
    public void post(String url, HttpEntity entity, String contentType) {
        this.url = url;
        finalHttp.post(this.url, entity, contentType, this);
    }

    public void cancelRequest() {
        PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","取消网络请求"+String.valueOf(controller)+"取消网络请求");
        // The listener hears requestDidCancel once and is then detached, so nothing else reaches
        // it even if callbacks still arrive; the HTTP call itself keeps running.
        if (netRequestListener != null) {
            netRequestListener.requestDidCancel(requestTag);
        }
        netRequestListener = null;
        isCanceled = true;
    }

    public boolean belongsToController(RequestController controller) {
        // Compares identity, not equals, and gives false when either side is null.
        return controller != null && this.controller != null && controller == this.controller;
    }

    @Override
    public boolean isProgress() {
        return super.isProgress();
    }

    @Override
    public int getRate() {
        return super.getRate();
    }

    @Override
    public AjaxCallBack<String> progress(boolean progress, int rate) {
        return super.progress(progress, rate);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Points this agent's client at the cookie store shared through FinalRequest, the same
        // store that getCookies reads.
        finalHttp.configCookieStore(FinalRequest.getCookieStore());
        PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","********* 网络请求开始 Start *********");
        PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","URL: " + url);
        try {
            // Params are decoded for readability in the log; if decoding fails, the raw encoded
            // string is logged instead.
            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","Params: " + URLDecoder.decode(params.getParamString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            PaiPaiLog.d(TAG + "-requestTag:***** "+requestTag+" *****","params Decode出错");
            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","Params: " + params.getParamString());
        }

        // A request canceled before it starts only clears its tag, and requestDidStart is not
        // sent.
        if (isCanceled) {
            FinalRequest.removeRequestFromRequestQueueByKey(requestTag);
        } else {
            if (netRequestListener != null) {
                netRequestListener.requestDidStart(requestTag);
            }
        }
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
        // Progress is passed on as the library reports it, unless the request was canceled.
        if (isCanceled) {
            FinalRequest.removeRequestFromRequestQueueByKey(requestTag);
        } else {
            if (netRequestListener != null) {
                netRequestListener.requestLoading(count, current);
            }
        }
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // A success resets the shared flag, so the next unknown-host failure may show its toast
        // again.
        if (CoreConstants.HAS_SHOW_NET_ERROR) {
            CoreConstants.HAS_SHOW_NET_ERROR = false;
        }

        if (isCanceled) {
            FinalRequest.removeRequestFromRequestQueueByKey(requestTag);
        } else {
            // The tag is removed on both branches, which frees it before the listener runs.
            FinalRequest.removeRequestFromRequestQueueByKey(requestTag);
            JSONObject json = null;
            try {
                // A body that is not a JSON object fails here and is wrapped below: a body of OK
                // becomes {"data":"OK"}.
                json = new JSONObject(content);
            } catch (JSONException e) {
                // 非JSON的响应包装到data字段中
                try {
                    json = new JSONObject();
                    json.put("data", content);
                } catch (JSONException e1) {
                    PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","********* 网络请求结束 requestDidFinished *********");
                    PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","********* Json 解析失败 *********");
                    PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","response:\n" + content);
                    PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","Exception:\n" + e1.getLocalizedMessage());
                    if (netRequestListener != null) {
                        // If wrapping fails as well, the listener gets requestDidFailed with code
                        // -1 and the raw body, and no success is reported.
                        netRequestListener.requestDidFailed(requestTag, e1, -1, "网络请求失败 - Json解析失败 ：" + content);
                    }
                    return;
                }

            }

            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","********* 网络请求成功 Success *********");
            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","response:" + content);

            // Checked again after parsing, so a cancel that set the flag after the first check
            // still stops requestDidSuccess.
            if (isCanceled) {
                FinalRequest.removeRequestFromRequestQueueByKey(requestTag);
            } else {
                if (netRequestListener != null) {
                    netRequestListener.requestDidSuccess(requestTag, json);
                }
            }

        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

        super.onFailure(t, errorNo, strMsg);

        if (isCanceled) {
            FinalRequest.removeRequestFromRequestQueueByKey(requestTag);
        } else {
            // The tag is removed before any toast or listener call, so the tag is already free
            // when requestDidFailed arrives.
            FinalRequest.removeRequestFromRequestQueueByKey(requestTag);

            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","********* 网络请求失败 Failure *********");
            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","errorNo:" + errorNo + "  Message:" + strMsg);
            PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","Exception:\n" + t.getLocalizedMessage());

            // All toasts and the requestDidFailed call sit inside this check, so when no context
            // is set the listener is not told about the failure.
            if (CoreConstants.CONTEXT != null) {
                switch (errorNo) {
                    // Codes 404 and 500 show a toast every time, without consulting the shared
                    // once-only flag.
                    case 404:
                        Toast.makeText(CoreConstants.CONTEXT, "您的手机网络不太顺畅哦～", Toast.LENGTH_SHORT).show();
                        break;
                    case 500:
                        Toast.makeText(CoreConstants.CONTEXT, "您的手机网络不太顺畅哦～", Toast.LENGTH_SHORT).show();
                        break;

                    case 0:
                        if (!NetUtil.isNetworkAvailable(CoreConstants.CONTEXT)) {
                        }
                        break;

                    default:
                        break;
                }
                if (strMsg != null) {
                    // Only messages containing unknownHost check connectivity: a connected Wi-Fi
                    // or mobile network keeps errorNo as it is, while no connection replaces it
                    // with ERROR_CODE_NO_NETWORK before the listener sees it.
                    if (strMsg.contains("unknownHost")) {
                        ConnectivityManager connectMgr = (ConnectivityManager) CoreConstants.CONTEXT
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifiNetInfo != null && wifiNetInfo.isConnected() || mobNetInfo != null
                                && mobNetInfo.isConnected()) {
                            // The toast appears only while the app is in the foreground, and only
                            // once until a success clears the flag.
                            if (isRunningForeground(CoreConstants.CONTEXT) && !CoreConstants.HAS_SHOW_NET_ERROR) {
                                CoreConstants.setHasShowNetError(true);
                                Toast.makeText(CoreConstants.CONTEXT, "您的手机网络不太顺畅哦～", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // 没有可用网络连接
                            errorNo = NetRequestListener.ERROR_CODE_NO_NETWORK;
                            if (isRunningForeground(CoreConstants.CONTEXT) && !CoreConstants.HAS_SHOW_NET_ERROR) {
                                CoreConstants.setHasShowNetError(true);
                                Toast.makeText(CoreConstants.CONTEXT, "您的手机网络不太顺畅哦～", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                PaiPaiLog.d(TAG + "-requestTag: ***** "+requestTag+" *****","netRequestListener:\n" + (netRequestListener != null));
                if (netRequestListener != null) {
                    // errorNo here may be the replaced no-network code rather than the value the
                    // library passed in.
                    netRequestListener.requestDidFailed(requestTag, t, errorNo, strMsg);
                }
            }
        }

    }

    /**
     * Tells whether this app's process is reported with foreground importance.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly as the package is checked, so processes with a
                // suffixed name never match; finding no match or getting a null list returns
                // false.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
