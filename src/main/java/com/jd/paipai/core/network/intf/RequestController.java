package com.jd.paipai.core.network.intf;

/**
 * 网络请求控制器接口
 * 
 */
public interface RequestController {

    /**
     * 当上下文失去焦点后调用,比如Activity
     */
    public void onContextPause();
}
