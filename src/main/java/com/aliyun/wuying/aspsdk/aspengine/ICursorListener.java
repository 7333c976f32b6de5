/*
 * Listener interface with no methods; the engine sets and removes it.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface ICursorListener {
}
