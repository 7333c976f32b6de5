/*
 * Abstract Lync channel whose name is fixed to "lync_adb_shell"; the constructor logs that name,
 * and each instance holds one ChannelListener and an engine reference that starts as null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

public abstract class LyncChannel {
    public final String name = "lync_adb_shell";
    public EngineDji engine = null;

    /**
     * ChannelListener is an inner class, so each listener holds a reference to the channel that
     * created it.
     */
    public final ChannelListener channelListener = new ChannelListener();

    public LyncChannel() {
        LogUtil.logInfo("ASPEngineJ", "Create lync channel: " + name);
    }

    public class ChannelListener implements ILyncChannelListenerDji {
    }
}
