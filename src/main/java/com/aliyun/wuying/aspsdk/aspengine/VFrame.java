/*
 * Serializable video frame type whose toString returns constant text with null and zero fields.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class VFrame implements Serializable {
    @Override
    public final String toString() {
        return "VFrame{frame=null,size=0,mmTime=0,frameId=0,sessionId=0,unionId=null}";
    }
}
