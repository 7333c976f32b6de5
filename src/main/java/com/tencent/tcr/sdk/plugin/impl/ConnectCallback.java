/*
 * Turns the cloud's reply to a custom-channel connect request into observer callbacks. A reply
 * that fails to parse or has a nonzero code becomes onError with 102001, and a zero code becomes
 * onConnected. A timeout from the request tracker also becomes onError 102001.
 * CustomDataChannelImpl creates it when its channel opens and hands it to DataChannelManager as
 * the response handler.
 */
package com.tencent.tcr.sdk.plugin.impl;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.bean.ConnectResponse;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;

/**
 * 请求云端建立 CustomDataChannel 后的响应处理
 */
public class ConnectCallback implements DataChannelManager.ResponseHandler<Object> {


    public final CustomDataChannelImpl channel;

    public ConnectCallback(CustomDataChannelImpl customDataChannelImpl) {
        this.channel = customDataChannelImpl;
    }

    @Override
    public void onResponse2(Object data, String rspString) {
        // Only the reply string decides the outcome; the stored request data passed as the first
        // argument is not looked at.
        ConnectResponse resp = JsonUtils.parseJson(rspString, ConnectResponse.class, true);
        if (resp == null) {
            LogUtils.error("CustomDataChannelImpl", "requestWebRTCToCloudAppConnection() onResponse() fromJson fail.");
            //通知app调用失败回调，并退出
            channel.observer.onError(channel.port, 102001, "parse rsp fail");
            return;
        }
        // Any nonzero code, for example 5, reports "rsp.code=5" with the same 102001 error used
        // for a parse failure.
        if (resp.code != 0) {
            LogUtils.error("CustomDataChannelImpl", "requestWebRTCToCloudAppConnection() onResponse() resp.code=" + resp.code);
            //通知app调用失败回调，并退出
            channel.observer.onError(channel.port, 102001, "rsp.code=" + resp.code);
        } else {
            LogUtils.log(4, "CustomDataChannelImpl", "requestWebRTCToCloudAppConnection() onResponse() success. mPort=" + channel.port);
            //通知app调用成功回调
            channel.observer.onConnected(channel.port);
        }
    }

    @Override
    public void onTimeout2() {
        LogUtils.log(4, "CustomDataChannelImpl", "connect CustomDataChannel " + channel.port + " timeout!");
        channel.observer.onError(channel.port, 102001, "create CustomDataChannel timeout.");
    }
}
