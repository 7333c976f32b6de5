/*
 * Enumerates file transfer results, with 0 for success and a negative code for each failure. At
 * class load codeMap is filled from every constant, so a status of -4 maps back to
 * XFER_ERROR_TASK_CANCELED.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum XferErrorCode {
    /**
     * file transfer ok
     */
    XFER_OK(0),

    /**
     * file transfer error
     */
    XFER_ERROR_GENERIC(-1),
    XFER_ERROR_BAD_PARAMETER(-2),
    XFER_ERROR_NON_EXISTING_TASK(-3),
    XFER_ERROR_TASK_CANCELED(-4);

    public static final HashMap codeMap = new HashMap();
    public final int code;

    private XferErrorCode(int code) {
        this.code = code;
    }

    static {
        Iterator iterator = EnumSet.allOf(XferErrorCode.class).iterator();

        while(iterator.hasNext()) {
            XferErrorCode value = (XferErrorCode)iterator.next();
            codeMap.put(value.code, value);
        }

    }
}
