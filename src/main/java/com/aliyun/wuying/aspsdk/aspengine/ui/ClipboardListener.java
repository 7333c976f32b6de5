/*
 * Empty IClipboardListener that StreamView hands to the engine in bindEngine.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;

class ClipboardListener implements IClipboardListener {
    public ClipboardListener() {}
}
