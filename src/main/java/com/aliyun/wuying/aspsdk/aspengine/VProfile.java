/*
 * Serializable video profile whose toString returns constant text with a null codec and zero
 * dimensions.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class VProfile implements Serializable {
    @Override
    public final String toString() {
        return "VProfile{codecType=null,width=0,height=0}";
    }
}
