package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Declares no methods; passed to registerInitListener and implemented by StatusCallbackAdapter.
 */
public interface CpdStatusCallback {
}
