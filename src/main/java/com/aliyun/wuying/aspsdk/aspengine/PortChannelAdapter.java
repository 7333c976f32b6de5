package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Port channel listener that only keeps a reference to its ASPEngine.
 */
class PortChannelAdapter implements IPortChannelListener {

    public final ASPEngine engine;

    public PortChannelAdapter(ASPEngine engine) {
        this.engine = engine;
    }
}
