package com.jd.paipai.core.network.intf;

import org.json.JSONObject;

/**
 * 网络请求的结果监听
 * 
 */
public interface NetRequestListener {

    /**
     * 无网络连接
     */
    int ERROR_CODE_NO_NETWORK = 99999;

    /**
     * 网络请求失败
     * 
     * @param request_tag
     *            请求的tag(标记)
     * @param ex
     *            可能的异常信息
     * @param error_code
     *            请求错误码
     * @param error_des
     *            错误描述
     */
    void requestDidFailed(String request_tag, Throwable ex, int error_code, String error_des);

    /**
     * 网络请求成功
     * 
     * @param request_tag
     *            请求的tag(标记)
     * @param json
     *            返回的json数据
     */
    void requestDidSuccess(String request_tag, JSONObject json);

    /**
     * 网络请求开始
     * 
     * @param requestTag
     *            请求的tag(标记)
     */
    void requestDidStart(String requestTag);

    /**
     * 网络请求加载中，客户可以借此来管控加载的作用
     * 
     * @param total
     * @param current
     */
    void requestLoading(long total, long current);

    /**
     * 网络请求取消
     * 
     * @param requestTag
     */
    void requestDidCancel(String requestTag);
}
