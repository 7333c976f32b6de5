/*
 * Listener interface with no methods; the engine and GestureDji.addListener take it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IGestureListener {
}
