package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Engine listener type, set through IASPEngine.setEngineListener; the engine reports its
 * connection to it.
 */
public interface IASPEngineListener {
    void onConnectionSuccess(int connectionId);

    void onConnectionFailure(int errorCode, String errorMsg);

    void onDisconnected(int reason);
}
