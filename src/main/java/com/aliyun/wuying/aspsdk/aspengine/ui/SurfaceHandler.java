/*
 * Empty ISurfaceHandler that StreamView hands to the engine in bindEngine.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.ISurfaceHandler;

class SurfaceHandler implements ISurfaceHandler {
    public SurfaceHandler() {}
}
