/*
 * Listener type that keeps the ASPEngine passed to its constructor in a final field.
 */
package com.aliyun.wuying.aspsdk.aspengine;

class CloudOrientationAdapter implements ICloudOrientationUpdateListener {
    public final ASPEngine engine;

    public CloudOrientationAdapter(ASPEngine engine) {
        this.engine = engine;
    }
}
