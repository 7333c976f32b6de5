package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class CursorBitmap implements Serializable {

    @Override
    public final String toString() {
        // Fixed text; no field of this instance is read.
        return "CursorBitmap{data=null,width=0,height=0,format=null,hotX=0,hotY=0}";
    }
}
