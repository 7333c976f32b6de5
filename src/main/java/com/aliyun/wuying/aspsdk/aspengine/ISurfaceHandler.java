/*
 * Listener interface with no methods; IASPEngine.setSurfaceHandler accepts it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface ISurfaceHandler {
}
