/*
 * Serializable graphic buffer type with no fields; toString prints width, height, stride, size,
 * format, data, fd and priv as zero or null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class ExternalGraphicBufferInner implements Serializable {
    public ExternalGraphicBufferInner() {
    }

    @Override
    public final String toString() {
        return "ExternalGraphicBufferInner{width=0,height=0,stride=0,size=0,format=null,data=null,fd=0,priv=0}";
    }


};
