/*
 * Serializable final type whose toString always returns one fixed text, listing mode, format,
 * channels, frequency and frameSize at empty or zero values.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class ARecordInfo implements Serializable {

    @Override
    public final String toString() {
        return "ARecordInfo{mode=null,format=0,channels=0,frequency=0,frameSize=0}";
    }
}
