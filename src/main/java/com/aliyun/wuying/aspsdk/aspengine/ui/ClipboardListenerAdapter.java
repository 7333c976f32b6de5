/*
 * Package-private IClipboardListener implementation that declares no members of its own.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;

class ClipboardListenerAdapter implements IClipboardListener {
}
