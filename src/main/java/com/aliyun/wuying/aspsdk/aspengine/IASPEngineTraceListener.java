/*
 * Listener interface with no methods; IASPEngine.setTraceListener accepts it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IASPEngineTraceListener {
}
