/*
 * Serializable render performance record whose toString returns fixed text with zero frame and
 * session ids.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class VRenderPerfInfo implements Serializable {
    @Override
    public final String toString() {
        return "VRenderPerfInfo{frameId=0,sessionId=0}";
    }
}
