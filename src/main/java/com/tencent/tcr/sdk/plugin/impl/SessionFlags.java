/*
 * Process-wide singleton of session status flags and a last update time, kept volatile so single
 * writes are seen across threads.
 */
package com.tencent.tcr.sdk.plugin.impl;

public class SessionFlags {

    public static class InstanceHolder {
        public static final SessionFlags INSTANCE = new SessionFlags();
    }

    public volatile long lastUpdateTime = 0;
    public volatile boolean isRunning;
    public volatile boolean isConnected;
    public volatile boolean isMuted;
    public volatile boolean isActive;
}
