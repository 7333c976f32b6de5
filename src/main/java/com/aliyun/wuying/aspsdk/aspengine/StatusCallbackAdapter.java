package com.aliyun.wuying.aspsdk.aspengine;

/**
 * CPD status callback that only keeps a reference to its ASPEngine.
 */
class StatusCallbackAdapter implements CpdStatusCallback {

    public final ASPEngine engine;

    public StatusCallbackAdapter(ASPEngine engine) {
        this.engine = engine;
    }
}
