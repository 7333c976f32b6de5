/*
 * Holds one static Context; getContext returns null until some caller assigns the field.
 */
package com.tencent.tcr.sdk.hide;

import android.content.Context;

public class AppContextHolder {

    public static Context context;

    public static Context getContext() {
        return context;
    }

}
