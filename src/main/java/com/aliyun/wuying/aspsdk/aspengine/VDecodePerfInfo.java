/*
 * Serializable decode performance record whose toString always returns one fixed string with
 * zero-valued fields.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class VDecodePerfInfo implements Serializable {
    @Override
    public final String toString() {
        return "VDecodePerfInfo{frameId=0,sessionId=0,averageDecodeLatencyUS=0,lastDecodeLatencyUS=0}";
    }
}
