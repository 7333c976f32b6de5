/*
 * Process-wide singleton holding a list of data channel entries, plus timestamp, sequence, enabled
 * and ready values. Each entry pairs a port and channel id with a priority and a listener. enabled
 * starts true and ready starts false.
 */
package com.tencent.tcr.sdk.plugin.manager;

import java.util.ArrayList;
import java.util.List;

public class DataChannelRegistry {

    public final List<DataChannelEntry> entries = new ArrayList<>();
    public long timestamp = 0L;
    public long sequence = 0L;
    public boolean enabled = true;
    public boolean ready = false;

    public static class InstanceHolder {

        public static final DataChannelRegistry INSTANCE = new DataChannelRegistry();
    }

    public static class DataChannelEntry {
        public int port;
        public int channelId;
        public int priority;
        public DataChannelListener listener;

        public DataChannelEntry(int port, int channelId, int priority, DataChannelListener listener) {
            this.port = port;
            this.channelId = channelId;
            this.priority = priority;
            this.listener = listener;
        }
    }

    public interface DataChannelListener {
    }
}
