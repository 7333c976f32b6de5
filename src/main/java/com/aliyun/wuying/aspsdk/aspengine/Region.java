/*
 * Serializable region type with no fields; toString reports left, top, width and height as zero.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public final class Region implements Serializable {
    public Region() {
    }

    @Override
    public final String toString() {
        return "Region{left=0,top=0,width=0,height=0}";
    }


}
