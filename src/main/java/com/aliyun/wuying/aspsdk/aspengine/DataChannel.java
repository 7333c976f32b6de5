/*
 * Base for a named data channel bound to an EngineDji. A subclass instance is created, given an
 * engine through setEngine, and then registered through addChannel. That call passes the channel
 * name and this object's nested listener to engine.addDataChannel. Subclasses supply
 * onReceiveData. The no-argument constructor gives every instance the same fixed channel name.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

public abstract class DataChannel {
    public final String channelName;
    /**
     * Null until setEngine runs; addChannel refuses to register while it is still null.
     */
    public EngineDji engine = null;
    /**
     * Created once per channel in the constructor and passed to the engine on every addChannel
     * call.
     */
    public final DataChannel.DataChannelListener listener;

    public DataChannel() {
        this.listener = new DataChannel.DataChannelListener();
        LogUtil.logInfo("ASPEngineJ", "Create DC: " + "wy_vdagent_default_dc");
        this.channelName = "wy_vdagent_default_dc";
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void setEngine(EngineDji engine) {
        LogUtil.logInfo("ASPEngineJ", "Setup DC: " + this.channelName);
        this.engine = engine;
    }

    public boolean addChannel() {
        LogUtil.logInfo("ASPEngineJ", "Add DC: " + this.channelName);
        // Calling addChannel before setEngine logs an error and returns false instead of throwing.
        if (this.engine == null) {
            LogUtil.logError("ASPEngineJ", "Failed to add dc due to dc not setup!");
            return false;
        } else {
            // Returns the engine's boolean result for registering this name with this listener.
            return this.engine.addDataChannel(this.channelName, this.listener);
        }
    }

    /**
     * Called with each packet the remote side sends on this channel.
     */
    public abstract void onReceiveData(byte[] packet, int packetLen, int subChnId);

    /**
     * Inner, non-static class, so each listener keeps a reference to the DataChannel that created
     * it.
     */
    public class DataChannelListener implements IDataChannelListenerDji {
        public DataChannelListener() {
        }
    }

}
