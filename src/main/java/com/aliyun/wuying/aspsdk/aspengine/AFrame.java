/*
 * Serializable final type whose toString always returns one fixed text, listing frame, size,
 * timing, mode, format and channel fields at empty or zero values.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class AFrame implements Serializable {

    @Override
    public final String toString() {
        return "AFrame{frame=null,size=0,mmTime=0,frequency=0,mode=null,format=0,channels=0}";
    }
}
