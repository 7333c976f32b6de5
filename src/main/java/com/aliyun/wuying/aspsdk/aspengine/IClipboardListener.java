/*
 * Listener interface with no methods; IASPEngine.setClipboardListener accepts it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IClipboardListener {
}
