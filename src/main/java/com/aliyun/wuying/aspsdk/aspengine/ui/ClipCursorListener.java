/*
 * Empty IClipCursorListener that StreamView hands to the engine in bindEngine.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.IClipCursorListener;

class ClipCursorListener implements IClipCursorListener {
    public ClipCursorListener() {}
}
