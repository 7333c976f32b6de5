/*
 * Runs one reconnect check. It acts only when three things hold: the session is PENDING_RECONNECT,
 * the active network is connected, and the monitored activity is in the foreground. If any of
 * these fails, the state is left as it was. If all hold, it switches the state to RECONNECTING and
 * rebuilds the WebRTC side. Rebuilding queues a stop of the old PeerConnectionClient on
 * PeerConnectionClient.executor, stops the perf collector and creates a new client. It then
 * reapplies the video sink and the local audio and video flags, points DataChannelManager at the
 * new client and recreates each custom data channel.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.plugin.manager.ActivityMonitor;
import com.tencent.tcr.sdk.plugin.webrtc.PerfValueCollector;
import com.tencent.tcr.sdk.plugin.webrtc.PeerConnectionClient;
import com.tencent.tcr.sdk.plugin.webrtc.SetLocalAudioEnabledTask;
import com.tencent.tcr.sdk.plugin.webrtc.SetLocalVideoEnabledTask;
import com.tencent.tcr.sdk.plugin.webrtc.StopTask;

import java.util.concurrent.Executor;

public class ReconnectTask implements Runnable {

    public final TcrSessionImpl session;

    public ReconnectTask(TcrSessionImpl session) {
        this.session = session;
    }

    @Override
    public void run() {
        // An unlocked pre-check only. The state is checked again under stateLock, because it can
        // change while the network is being queried.
        if (session.state == TcrSessionImpl.SessionState.PENDING_RECONNECT) {
            Context context = AppContextHolder.context;
            NetworkInfo activeNetworkInfo;
            try {
                // Any failure here, such as a missing service, counts as no network.
                activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
            } catch (Throwable e) {
                LogUtils.log(6, "NetworkUtil", "fail to get active network info\n" + Log.getStackTraceString(e));
                activeNetworkInfo = null;
            }
            boolean isNetWorkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            boolean change;
            synchronized (session.stateLock) {
                // The check and the switch to RECONNECTING happen under one lock, so two runs of
                // this task cannot both pass and rebuild twice.
                boolean pendingReconnect = session.state == TcrSessionImpl.SessionState.PENDING_RECONNECT;
                ActivityMonitor activityMonitor = ActivityMonitor.InstanceHolder.INSTANCE;
                boolean isForeground = activityMonitor.foreground;
                change = pendingReconnect && isForeground && isNetWorkAvailable;
                if (change) {
                    session.state = TcrSessionImpl.SessionState.RECONNECTING;
                } else {
                    LogUtils.log(3, "TcrSessionImpl", "checkReconnect() !condition");
                }
            }
            if (change) {
                LogUtils.log(4, "TcrSessionImpl", "checkReconnect() mState=PENDING_RECONNECT change to RECONNECTING");

                // 释放旧的连接
                PeerConnectionClient oldClient = session.peerConnectionClient;
                // The old client is captured in oldClient because session.peerConnectionClient is
                // overwritten just below. Its stop is queued, not run here.
                Executor executor = PeerConnectionClient.executor;
                executor.execute(new StopTask(oldClient));

                // 停止旧的计时器
                PerfValueCollector.InstanceHolder.INSTANCE.stop2();

                // 重新创建
                session.peerConnectionClient = session.createPeerConnectionClient(session);
                // Reapplies the session's video sink holder and its stored local video and audio
                // flags to the new client. The enable calls go to the same executor as the stop.
                session.peerConnectionClient.setRemoteVideoSink(session.videoSinkHolder);
                executor.execute(new SetLocalVideoEnabledTask(session.peerConnectionClient,
                        session.localVideoEnabled, true));
                executor.execute(new SetLocalAudioEnabledTask(session.peerConnectionClient,
                        session.localAudioEnabled, true));

                // 重建 DataChannel
                DataChannelManager dataChannelManager = session.dataChannelManager;
                // The manager must point at the new client before initConnection and channel
                // creation, or they would target the stopped one.
                dataChannelManager.peerConnectionClient = session.peerConnectionClient;
                dataChannelManager.initConnection();
                // Each registered custom channel is recreated by label, with the CustomDataChannel
                // object itself passed in as the second argument.
                for (CustomDataChannel channel : dataChannelManager.customDataChannels.values()) {
                    LogUtils.log(4, "DataChannelMgr", "createCustomDataChannels() port=" + channel.port);
                    dataChannelManager.peerConnectionClient.createDataChannel(channel.label, channel);
                }
            }
        }
    }
}
