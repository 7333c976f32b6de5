/*
 * Empty IGestureListener that StreamView hands to the engine in bindEngine.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.IGestureListener;

class GestureListener implements IGestureListener {
    public GestureListener() {}
}
