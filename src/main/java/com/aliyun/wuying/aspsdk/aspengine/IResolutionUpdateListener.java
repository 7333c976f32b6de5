/*
 * Listener interface with no methods; IASPEngine.setResolutionListener accepts it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IResolutionUpdateListener {
}
