package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Engine listener type, set through IASPEngine.setEngineListener.
 */
public interface IASPEngineListener {
}
