/*
 * Enumerates camera pixel formats with values 0 to 4, unknown at 0; formatByValue maps each
 * integer back to its constant at class load, and any other integer looks up null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum PixelFormatDji {
    CAM_PIX_FMT_UNKNOW(0),
    CAM_PIX_FMT_YUV420P(1),
    CAM_PIX_FMT_YUYV(2),
    CAM_PIX_FMT_MJPEG(3),
    CAM_PIX_FMT_ARGB32(4);

    public final int value;
    public static final HashMap formatByValue = new HashMap();

    static {
        for (PixelFormatDji fmt : EnumSet.allOf(PixelFormatDji.class)) {
            formatByValue.put(fmt.value, fmt);
        }
    }

    PixelFormatDji(int v) {
        value = v;
    }

}
