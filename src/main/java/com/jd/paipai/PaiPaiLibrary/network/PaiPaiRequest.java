/*
 * Sends HTTP GET, POST and multipart upload requests on top of FinalRequest, adding the app's
 * common parameters and a loading-dialog option to each call. The many public get and post
 * overloads only fill in defaults (dialog on, charset "UTF-8") and lead into a few full functions.
 * Those build the URL or AjaxParams, wrap the caller's NetRequestListener in a
 * PaiPaiRequestCallBack and hand everything to the inherited get or post with the
 * RequestController and request tag. GET puts the common params from getParams into the query
 * string through initGetUrl, while the POST paths here pass the caller's params as given. upload
 * runs its own FinalHttp with an inline callback that shows the dialog, parses the reply as JSON,
 * shows error toasts and reports each stage to the listener, reading the shared CoreConstants
 * context and its one-shot network-error flag.
 */
package com.jd.paipai.PaiPaiLibrary.network;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.jd.paipai.PaiPaiLibrary.view.CommonLoadingDialog;
import com.jd.paipai.core.network.FinalRequest;
import com.jd.paipai.core.network.intf.NetRequestListener;
import com.jd.paipai.core.network.intf.RequestController;
import com.jd.paipai.core.util.CoreConstants;
import com.jd.paipai.core.util.PaiPaiLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class keeps no instance state; the state shared between calls is
 * the common-param map behind getParams and the CoreConstants context and flag used on upload
 * failure.
 */
public class PaiPaiRequest extends FinalRequest {

    /**
     * 初始化GET参数
     */
    public static String initGetUrl(String url) {
        return initGetUrl(url, new HashMap<String, String>());
    }

    /**
     * 初始化GET参数
     */
    private static String initGetUrl(String url, Map<String, String> params) {
        // Common params are always merged here; only the three-argument form with
        // willIgnoreCommonParams set to true can leave them out.
        return initGetUrl(url, params, false);
    }

    /**
     * 初始化GET参数
     */
    private static String initGetUrl(String url, Map<String, String> params, boolean willIgnoreCommonParams) {
        // A null map is replaced so that the common params can still be merged and appended below.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // putAll writes the common params into the caller's own map, and a common key replaces a
        // caller value under the same key; with the flag set, only the caller's entries reach the
        // URL.
        if (!willIgnoreCommonParams) {
            Map<String, String> myParams = PaiPaiRequest.getParams();
            params.putAll(myParams);
        }

        if (params != null && params.size() > 0) {
            if (url.contains("?")) {
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                for (String k : params.keySet()) {
                    url += "&" + k + "=" + params.get(k);
                }
            } else {
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                int i = 0;
                for (String k : params.keySet()) {
                    // Keys and values are appended exactly as stored, with no URL encoding in this
                    // method.
                    url += (i == 0 ? "?" : "&") + k + "=" + params.get(k);
                    i++;
                }
            }
        }
        return url;
    }

    /**************************************************************************************************/
    /******************************************   GET请求区   *****************************************/
    /**************************************************************************************************/

    public static void get(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack) {
        get(context, requestController, requestTag, url, callBack, true);
    }

    /**
     * These shorter GET overloads only add showDialog = true; the next layer below fixes the
     * charset to "UTF-8" before the full functions build the URL and callback.
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack) {
        get(context, requestController, requestTag, url, params, callBack, true);
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, NetRequestListener callBack) {
        get(context, requestController, requestTag, url, heads, params, callBack, true);
    }

    /**************************************************************************************************/
    /*****************************************   POST请求区   *****************************************/
    /**************************************************************************************************/

    public static void post(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack) {
        // The shorter POST overloads likewise default showDialog to true and then the charset to
        // "UTF-8" one layer down.
        post(context, requestController, requestTag, url, callBack, true);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, params, callBack, true);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, String contentType, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, true);
    }

/**************************************************************************************************/
/**************************************   可指定编码区别   *******************************************/
/**************************************************************************************************/

    public static void get(Context context, RequestController requestController, String requestTag, String url, String charSet, NetRequestListener callBack) {
        get(context, requestController, requestTag, url, callBack, true, charSet);
    }

    /**
     * In this group the charset string sits right after the url. Argument order is what tells it
     * apart from the dialogMsg overloads, where the message string comes after the listener; for
     * example get(ctx, rc, tag, url, "GBK", cb) sets a charset, while get(ctx, rc, tag, url, cb,
     * "Loading") sets a dialog message.
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, String charSet, Map<String, String> params, NetRequestListener callBack) {
        get(context, requestController, requestTag, url, params, callBack, true, charSet);
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, String charSet, Header[] heads, Map<String, String> params, NetRequestListener callBack) {
        get(context, requestController, requestTag, url, heads, params, callBack, true, charSet);
    }

    /**
     * POST with an explicit charset keeps the default dialog (showDialog true) and leads into the
     * full post functions below.
     */
    public static void post(Context context, RequestController requestController, String requestTag, String url, String charSet, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, callBack, true, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, String charSet, Map<String, String> params, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, params, callBack, true, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, String charSet, Header[] heads, Map<String, String> params, String contentType, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, true, charSet);
    }

/**************************************************************************************************/
/**********************************      是否显示弹出框区别      *************************************/
/**************************************************************************************************/

    public static void get(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, boolean showDialog) {
        get(context, requestController, requestTag, url, callBack, showDialog, "UTF-8");
    }

    /**
     * The showDialog overloads pass "UTF-8" and let the caller turn the default loading dialog off
     * with false.
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, boolean showDialog) {
        get(context, requestController, requestTag, url, params, callBack, showDialog, "UTF-8");
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, NetRequestListener callBack, boolean showDialog) {
        get(context, requestController, requestTag, url, heads, params, callBack, showDialog, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, boolean showDialog) {
        post(context, requestController, requestTag, url, callBack, showDialog, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, boolean showDialog) {
        post(context, requestController, requestTag, url, params, callBack, showDialog, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, String contentType, NetRequestListener callBack, boolean showDialog) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, showDialog, "UTF-8");
    }

/**************************************************************************************************/
/***************************************      可指定对话框消息      *********************************/
/**************************************************************************************************/

    public static void get(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, String dialogMsg) {
        get(context, requestController, requestTag, url, callBack, dialogMsg, "UTF-8");
    }

    /**
     * The dialogMsg overloads pass "UTF-8" and give the callback wrapper a message string instead
     * of a boolean, so it can show that text in its dialog.
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, String dialogMsg) {
        get(context, requestController, requestTag, url, params, callBack, dialogMsg, "UTF-8");
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, NetRequestListener callBack, String dialogMsg) {
        get(context, requestController, requestTag, url, heads, params, callBack, dialogMsg, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, String dialogMsg) {
        post(context, requestController, requestTag, url, callBack, dialogMsg, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, String dialogMsg) {
        post(context, requestController, requestTag, url, params, callBack, dialogMsg, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, String contentType, NetRequestListener callBack, String dialogMsg) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, dialogMsg, "UTF-8");
    }

    /**
     * GET请求完整函数
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, boolean showDialog, String charSet) {
        // Even without a params map, the common params are put into the query string by initGetUrl
        // before the request is handed on.
        String tmpUrl = initGetUrl(url);
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        get(requestController, requestTag, tmpUrl, paiPaiRequestCallBack, charSet);
    }

    /**
     * GET请求完整函数
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, boolean showDialog, String charSet) {
        String tmpUrl = initGetUrl(url, params);
        // All params are already in tmpUrl, so the inherited get below receives null in place of
        // AjaxParams.
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        get(requestController, requestTag, tmpUrl, null, paiPaiRequestCallBack, charSet);
    }

    /**
     * GET请求完整函数
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, boolean showDialog, boolean willIgnoreCommonParams) {
        // This overload has no charset parameter and always sends with "utf-8"; passing true for
        // willIgnoreCommonParams keeps the common params out of the URL.
        String tmpUrl = initGetUrl(url, params, willIgnoreCommonParams);
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        get(requestController, requestTag, tmpUrl, null, paiPaiRequestCallBack, "utf-8");
    }

    /**
     * Unlike initGetUrl, this variant does not read getParams; only the given map's entries are
     * sent, with appToken in the URL and the rest in AjaxParams.
     */
    @Deprecated
    private static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, boolean showDialog, boolean willIgnoreCommonParams, String charSet) {
        // Only the key "appToken" goes into the URL. Every other param travels in AjaxParams. If
        // the URL ends with "?", only "appToken=value" is added. Otherwise "?appToken=value" is
        // added, or "&appToken=value" after an existing query.
        AjaxParams ajaxParams = new AjaxParams();
        // A null or empty map leaves the URL unchanged and sends an empty AjaxParams.
        if (params != null && params.size() > 0) {
            for (String k : params.keySet()) {
                if (k.equals("appToken")) {
                    if (url.endsWith("?")) {
                        url += "appToken=" + params.get(k);
                    } else {
                        url += (url.contains("?") ? "&" : "?") + "appToken=" + params.get(k);
                    }
                } else {
                    ajaxParams.put(k, params.get(k));
                }
            }
        }
        // The AjaxParams built above go to the inherited get next to the URL, so the URL and the
        // params are passed separately rather than merged here.
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        get(requestController, requestTag, url, ajaxParams, paiPaiRequestCallBack, charSet);
    }

    /**
     * GET请求完整函数
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, NetRequestListener callBack, boolean showDialog, String charSet) {
        String tmpUrl = initGetUrl(url, params);
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        get(requestController, requestTag, tmpUrl, heads, null, paiPaiRequestCallBack, charSet);
    }


    public static void post(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, boolean showDialog, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        // Unlike the GET paths, no common params are added in this class for POST; the URL and
        // charset go to the inherited post as given.
        post(requestController, requestTag, url, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, boolean showDialog, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        // The caller's map becomes the request's AjaxParams, so the entries travel as POST params
        // rather than in the query string.
        AjaxParams ajaxParams = new AjaxParams(params);
        post(requestController, requestTag, url, ajaxParams, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, String contentType, NetRequestListener callBack, boolean showDialog, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        AjaxParams ajaxParams = new AjaxParams(params);
        // Headers and content type pass through untouched; only the listener is wrapped.
        post(requestController, requestTag, url, heads, ajaxParams, contentType, paiPaiRequestCallBack, charSet);
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, String dialogMsg, String charSet) {
        String tmpUrl = initGetUrl(url);
        // Same flow as the showDialog GET, but the wrapper is built from the message string.
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        get(requestController, requestTag, tmpUrl, paiPaiRequestCallBack, charSet);
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, String dialogMsg, String charSet) {
        String tmpUrl = initGetUrl(url, params);
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        get(requestController, requestTag, tmpUrl, null, paiPaiRequestCallBack, charSet);
    }

    public static void get(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, NetRequestListener callBack, String dialogMsg, String charSet) {
        String tmpUrl = initGetUrl(url, params);
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        get(requestController, requestTag, tmpUrl, heads, null, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, NetRequestListener callBack, String dialogMsg, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        post(requestController, requestTag, url, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, String dialogMsg, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        AjaxParams ajaxParams = new AjaxParams(params);
        post(requestController, requestTag, url, ajaxParams, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, Map<String, String> params, String contentType, NetRequestListener callBack, String dialogMsg, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        AjaxParams ajaxParams = new AjaxParams(params);
        post(requestController, requestTag, url, heads, ajaxParams, contentType, paiPaiRequestCallBack, charSet);
    }

    /**************************************************************************************************/
    /************************************   POST请求区    AjaxParams  ************************************/
    /**************************************************************************************************/

    public static void post(Context context, RequestController requestController, String requestTag, String url, @NotNull AjaxParams params, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, params, callBack, true);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, @NotNull AjaxParams params, String contentType, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, true);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, String charSet, @NotNull AjaxParams params, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, params, callBack, true, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, String charSet, Header[] heads, @NotNull AjaxParams params, String contentType, NetRequestListener callBack) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, true, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, @NotNull AjaxParams params, NetRequestListener callBack, boolean showDialog) {
        post(context, requestController, requestTag, url, params, callBack, showDialog, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, @NotNull AjaxParams params, String contentType, NetRequestListener callBack, boolean showDialog) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, showDialog, "UTF-8");
    }

    /**
     * The AjaxParams object goes to the inherited post as received; nothing is copied or added to
     * it here.
     */
    public static void post(Context context, RequestController requestController, String requestTag, String url, @NotNull AjaxParams params, NetRequestListener callBack, boolean showDialog, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        post(requestController, requestTag, url, params, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, @NotNull AjaxParams params, String contentType, NetRequestListener callBack, boolean showDialog, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, showDialog);
        post(requestController, requestTag, url, heads, params, contentType, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, @NotNull AjaxParams params, NetRequestListener callBack, String dialogMsg) {
        post(context, requestController, requestTag, url, params, callBack, dialogMsg, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, @NotNull AjaxParams params, String contentType, NetRequestListener callBack, String dialogMsg) {
        post(context, requestController, requestTag, url, heads, params, contentType, callBack, dialogMsg, "UTF-8");
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, @NotNull AjaxParams params, NetRequestListener callBack, String dialogMsg, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        post(requestController, requestTag, url, params, paiPaiRequestCallBack, charSet);
    }

    public static void post(Context context, RequestController requestController, String requestTag, String url, Header[] heads, @NotNull AjaxParams params, String contentType, NetRequestListener callBack, String dialogMsg, String charSet) {
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        post(requestController, requestTag, url, heads, params, contentType, paiPaiRequestCallBack, charSet);
    }

    /**************************************************************************************************/
    /*************************************   Multipart 上传文件    ****************************************/
    /**************************************************************************************************/

    public static void upload(final Context context, final String requestTag, final String url, Header[] heads, @NotNull final AjaxParams params, final String contentType, final NetRequestListener netRequestListener, final String dialogMsg, final String charSet) {
        // upload builds its own FinalHttp instead of using a RequestController, so the request is
        // started directly by fh.post below.
        final FinalHttp fh = new FinalHttp();     //创建FinalHTTP对象
        // 30000 ms, that is 30 seconds, is set as the FinalHttp timeout for this upload.
        fh.configTimeout(30000);         //设置连接超时时间
        // A retry count of 0 means a failed upload is attempted once and then reported through
        // onFailure.
        fh.configRequestExecutionRetryCount(0); //设置请求失败重试次数
        // A null or empty charset leaves FinalHttp on its own default encoding.
        if (charSet != null && !charSet.isEmpty()) {
            fh.configCharset(charSet);      //设置编码格式
        }
        //添加 common params
        String requestUrl = addCommonParams(url, params);
        // addCommonParams has put every common param except appToken into the same params object
        // the caller passed, so that object is changed by this call; requestUrl differs from url
        // only by the appended appToken.
        fh.post(requestUrl, heads, params, contentType, new AjaxCallBack<String>() {
            // One dialog per upload callback: created lazily in onStart and dismissed in onSuccess
            // or onFailure if it is showing.
            CommonLoadingDialog dialog;

            // 上传文件时，FinalHttp会调用该方法进行回调
            @Override
            public void onLoading(long count, long current) {

                // count is the total and current the amount sent so far, as FinalHttp reports
                // them; both go to the log and then unchanged to requestLoading.
                PaiPaiLog.i("RequestAgent", "upload process count - current : " + count + " - " + current);
                PaiPaiLog.i("RequestAgent", "upload process rate : " + this.getRate());

                if (netRequestListener != null) {
                    netRequestListener.requestLoading(count, current);
                }
            }

            // 请求成功是执行
            @Override
            public void onSuccess(String response) {
                // The dialog is closed before parsing, so it goes away whether or not the reply is
                // valid JSON.
                super.onSuccess(response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A reply that is not a JSON object is not treated as a failure: for example a
                // body of "OK" becomes {"data":"OK"} and is delivered as a success.
                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);
                } catch (JSONException e) {
                    // Only if even the wrapping put throws is the upload reported as failed, with
                    // error code -1 and the raw response in the message; the return then skips the
                    // success path.
                    try {
                        jo = new JSONObject();
                        jo.put("data", response);
                    } catch (JSONException e1) {
                        Log.d("upload-requestTag: ***** " + requestTag + " *****", "********* 网络请求结束 requestDidFinished *********");
                        Log.d("upload-requestTag: ***** " + requestTag + " *****", "********* Json 解析失败 *********");
                        Log.d("upload-requestTag: ***** " + requestTag + " *****", "response:\n" + response);
                        Log.d("upload-requestTag: ***** " + requestTag + " *****", "Exception:\n" + e1.getLocalizedMessage());
                        if (netRequestListener != null) {
                            netRequestListener.requestDidFailed(requestTag, e1, -1, "网络请求失败 - Json解析失败 ：" + response);
                        }
                        return;
                    }
                }
                Log.d("upload-requestTag: ***** " + requestTag + " *****", "********* 网络请求成功 Success *********");
                Log.d("upload-requestTag: ***** " + requestTag + " *****", "response:" + response);

                // The listener gets either the parsed object or the {"data": ...} wrapper; it is
                // called at most once per reply, after the logs.
                if (netRequestListener != null) {
                    netRequestListener.requestDidSuccess(requestTag, jo);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.d("upload-requestTag: ***** " + requestTag + " *****", "********* 网络请求失败 Failure *********");
                Log.d("upload-requestTag: ***** " + requestTag + " *****", "errorNo:" + errorNo + "  Message:" + strMsg);
                Log.d("upload-requestTag: ***** " + requestTag + " *****", "Exception:\n" + t.getLocalizedMessage());

                // All failure handling, including the requestDidFailed call near the end, runs
                // only while CoreConstants.CONTEXT is set; with it null, nothing after the dismiss
                // and logs happens.
                if (CoreConstants.CONTEXT != null) {
                    // Only 404 and 500 get their own toast; any other code falls through to the
                    // network check without a message.
                    switch (errorNo) {
                        case 404:
                            Toast.makeText(CoreConstants.CONTEXT, "网络请求出错，找不到页面-404", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(CoreConstants.CONTEXT, "网络请求出错，内部服务器错误-500", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                    //网络找不到错误处理
                    if (strMsg != null && strMsg.contains("unknownHost")) {

                        ConnectivityManager connectMgr = (ConnectivityManager) CoreConstants.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        // No network means neither WiFi nor mobile is connected, a missing
                        // NetworkInfo counting as disconnected; for example WiFi disconnected and
                        // mobile null gives ERROR_CODE_NO_NETWORK.
                        if ((wifiNetInfo == null || !wifiNetInfo.isConnected()) && (mobNetInfo == null || !mobNetInfo.isConnected())) {
                            // 无可用网络
                            errorNo = NetRequestListener.ERROR_CODE_NO_NETWORK;

                            // The toast appears only while the app is in the foreground and the
                            // shared flag is still false; setting the flag first keeps later
                            // failures from showing it again until the flag is cleared elsewhere.
                            if (isRunningForeground(CoreConstants.CONTEXT) && !CoreConstants.HAS_SHOW_NET_ERROR) {
                                CoreConstants.setHasShowNetError(true);
                                Toast.makeText(CoreConstants.CONTEXT, "当前没有可用网络，请检查网络连接状态", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A connection is present but the host could not be resolved, so
                            // errorNo stays as received and a one-time "poor network" toast
                            // includes strMsg.
                            if (isRunningForeground(CoreConstants.CONTEXT) && !CoreConstants.HAS_SHOW_NET_ERROR) {
                                CoreConstants.setHasShowNetError(true);
                                Toast.makeText(CoreConstants.CONTEXT, "网络环境较差，数据加载失败 \n" + strMsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    // The listener sees the errorNo after any change to ERROR_CODE_NO_NETWORK above.
                    if (netRequestListener != null) {
                        netRequestListener.requestDidFailed(requestTag, t, errorNo, strMsg);
                    }
                }
            }

            // 开始请求时执行
            @Override
            public void onStart() {
                super.onStart();

                // No dialog is created when dialogMsg is null or empty; otherwise one dialog is
                // reused across starts of this callback and only shown if it is not already
                // visible.
                if (dialogMsg != null && !dialogMsg.isEmpty()) {
                    if (dialog == null) {
                        dialog = new CommonLoadingDialog(context);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    // The message is set after show on every start, so a reused dialog always
                    // shows this upload's text.
                    dialog.setDialogMessage(dialogMsg);
                }

                // The FinalHttp gets the cookie store from getCookieStore when the request starts.
                fh.configCookieStore(getCookieStore());

                Log.d("upload-requestTag: ***** " + requestTag + " *****", "********* 网络请求开始 Start *********");
                // This logs url as passed in, not requestUrl, so the appended appToken does not
                // show in this line.
                Log.d("upload-requestTag: ***** " + requestTag + " *****", "URL: " + url);
                try {
                    // The param string is URL-decoded only for readable logging; if decoding
                    // throws, the raw string is logged instead and the start is still reported.
                    Log.d("upload-requestTag: ***** " + requestTag + " *****", "Params: " + URLDecoder.decode(params.getParamString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.d("upload-requestTag:***** " + requestTag + " *****", "params Decode出错");
                    Log.d("upload-requestTag: ***** " + requestTag + " *****", "Params: " + params.getParamString());
                }

                if (netRequestListener != null) {
                    netRequestListener.requestDidStart(requestTag);
                }
            }
        });
    }

    /**
     * 判断是否是在前台
     */
    private static boolean isRunningForeground(Context context) {
        // Foreground means this app's process is reported with foreground importance; no such
        // process counts as not in the foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which is handled below as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The match is on a process named exactly like the package, and the first such
                // process decides the answer.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when the list is null or no process carries the package name.
        return false;
    }

    /**
     * Splits the common params for upload: appToken goes into the returned URL, every other key is
     * put into the given AjaxParams, overwriting any value the caller had under that key.
     */
    private static String addCommonParams(String url, @NotNull AjaxParams params) {

        // FinalRequest.getParams is the same static source initGetUrl reaches through
        // PaiPaiRequest.getParams, so GET and upload send the same common set.
        Map<String, String> commanParams = FinalRequest.getParams();
        // With no common params the URL comes back unchanged and the params object is not touched.
        if (commanParams != null && commanParams.size() > 0) {
            for (String k : commanParams.keySet()) {
                if (k.equals("appToken")) {
                    // If the URL ends with "?", only "appToken=value" is appended. Otherwise
                    // "?appToken=value" is appended, or "&appToken=value" after an existing query.
                    if (url.endsWith("?")) {
                        url += "appToken=" + commanParams.get(k);
                    } else {
                        url += (url.contains("?") ? "&" : "?") + "appToken=" + commanParams.get(k);
                    }
                } else {
                    // If params is null, the common params other than appToken are dropped and
                    // only the URL changes.
                    if (params != null) {
                        params.put(k, commanParams.get(k));
                    }
                }
            }
        }
        return url;

    }

    /**
     * The dialogMsg form of the willIgnoreCommonParams GET: true keeps only the caller's params in
     * the URL, and the charset is passed through rather than fixed.
     */
    public static void get(Context context, RequestController requestController, String requestTag, String url, Map<String, String> params, NetRequestListener callBack, String dialogMsg, String charSet, boolean willIgnoreCommonParams) {
        String tmpUrl = initGetUrl(url, params, willIgnoreCommonParams);
        PaiPaiRequestCallBack paiPaiRequestCallBack = new PaiPaiRequestCallBack(context, callBack, dialogMsg);
        get(requestController, requestTag, tmpUrl, null, paiPaiRequestCallBack, charSet);
    }
}
