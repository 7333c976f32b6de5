/*
 * Empty IResolutionUpdateListener that StreamView hands to the engine in bindEngine.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.IResolutionUpdateListener;

class ResolutionUpdateListener implements IResolutionUpdateListener {
    public ResolutionUpdateListener() {}
}
