/*
 * Listener interface with no methods; IASPEngine.setClipCursorListener accepts it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IClipCursorListener {
}
