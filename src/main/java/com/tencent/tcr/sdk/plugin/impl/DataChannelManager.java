/*
 * Creates the session's fixed WebRTC data channels, watches them and routes their traffic. Without
 * publisher mode it opens hb, km, ack, cd and svr; in publisher mode it opens only cg_publisher. A
 * request sent with a handler gets a global sequence number and is parked in RequestTracker with a
 * 5-second timeout. A reply on ack or cg_publisher carrying that seq cancels the timer, updates
 * the round-trip estimate and calls the handler. Unmatched replies and messages on other channels
 * go to the session listener, which also hears whenever the channels become all open or stop being
 * all open.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.hide.BackgroundExecutors;
import com.tencent.tcr.sdk.plugin.bean.AckRequest;
import com.tencent.tcr.sdk.plugin.bean.AckResponse;
import com.tencent.tcr.sdk.plugin.debug.DebugView;
import com.tencent.tcr.sdk.plugin.utils.CharsetConstants;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;
import com.tencent.tcr.sdk.plugin.utils.SequenceCounter;
import com.tencent.tcr.sdk.plugin.webrtc.PeerConnectionClient;
import com.tencent.tcr.sdk.plugin.webrtc.PerfValueCollector;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.twebrtc.DataChannel;

/**
 * 管理 hb, km, ack, cd, svr 及 cg_publisher 数据通道
 */
public class DataChannelManager {

    /**
     * Marker type with no methods; every use here casts it to TcrSessionImpl.MessageListenerImpl.
     */
    public interface MessageListener2 {
    }

    /**
     * For a tracked request, whichever of the reply path or the timer removes the pending entry
     * first decides which method runs, so only one of the two runs.
     */
    public interface ResponseHandler<T> {
        void onTimeout2();

        void onResponse2(T reqData, String rspString);
    }

    /**
     * sentTime is taken when the entry is built, just after the timer is scheduled and before the
     * message goes out, and feeds the round-trip estimate.
     */
    public static class PendingRequest<T, P> {
        public final T data;
        public final long sentTime;
        public final ResponseHandler<T> callback;
        /**
         * 记录定时器，收到响应即 cancel 定时器
         */
        public ScheduledFuture<?> timeoutFuture;

        public PendingRequest(T reqData, ResponseHandler<T> callback, ScheduledFuture<?> future) {
            this.data = reqData;
            this.callback = callback;
            this.sentTime = System.currentTimeMillis();
            this.timeoutFuture = future;
        }
    }

    public static class RequestTracker {
        /**
         * 等待响应的序号及记录
         */
        public final Map<Long, PendingRequest> pending = new ConcurrentHashMap<>();

        /**
         * The timer fires after 5 seconds and calls onTimeout2 only if the entry is still in the
         * map, so an earlier reply that removed it suppresses the timeout; reusing a sequence
         * replaces the earlier entry.
         */
        public <T, P> PendingRequest<T, P> addPending(ResponseHandler<T> callback, long sequence, T reqData) {
            ScheduledFuture<?> future = BackgroundExecutors.scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    PendingRequest<T, P> request = (PendingRequest<T, P>) pending.remove(sequence);
                    //检查过期的请求
                    if (request != null) {
                        request.callback.onTimeout2();
                    }
                }
            }, 5, TimeUnit.SECONDS);

            PendingRequest<T, P> request = new PendingRequest<>(reqData, callback, future);
            pending.put(sequence, request);
            return request;
        }
    }

    public class DataChannelObserver implements DataChannel.Observer {
        @NonNull
        public final String label;

        public DataChannelObserver(@NonNull String label) {
            this.label = label;
        }

        @Override
        public void onBufferedAmountChange(long l) {

        }

        /**
         * Every message is decoded as text first; on ack and cg_publisher it must parse as an
         * AckResponse, while other labels pass the raw text to the listener.
         */
        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            String msg = CharsetConstants.CHARSET.decode(buffer.data).toString();
            if (label.equals("ack") || label.equals("cg_publisher")) {
                AckResponse ackRsp = JsonUtils.parseJson(msg, AckResponse.class, true);
                if (ackRsp == null) {
                    LogUtils.error("DataChannelMgr", "onMessage() not handle. AckResponse fromJson fail. label=" + label + " msg=" + msg);
                    return;
                }
                long sequence = ackRsp.seq;
                // Handlers get the string form of the data field, or null when the reply has none.
                String ackRspData = ackRsp.data == null ? null : ackRsp.data.toString();
                // remove rather than get, so a reply arriving after the timeout finds nothing and
                // is treated as a message started by the cloud.
                PendingRequest<Object, Object> request = requests.pending.remove(sequence);
                if (request != null) {
                    // cancel(false) leaves an already running timeout alone; that run finds the
                    // entry gone and does nothing.
                    request.timeoutFuture.cancel(false);
                }
                // pending列表没有对应序列的请求，说明是云端主动发起的请求
                if (request == null) {
                    if (ackRsp.data == null) {
                        LogUtils.log(5, "DataChannelMgr", "onMessage() not handle. ackResponse.data=null. label=" + label + " msg=" + msg);
                        return;
                    }
                    ((TcrSessionImpl.MessageListenerImpl) listener).onChannelMessage(label, ackRsp.data);
                } else {
                    //RTT统计
                    PerfValueCollector.InstanceHolder.INSTANCE.perfValues.roundTripTime = (System.currentTimeMillis() - request.sentTime) / 2;
                    if (request.callback != null) {
                        request.callback.onResponse2(request.data, ackRspData);
                    }
                    LogUtils.log(3, "DataChannelMgr", "onMessage() handle. processSendCallback. label=" + label + " msg=" + msg);
                }
            } else {
                ((TcrSessionImpl.MessageListenerImpl) listener).onChannelMessage(label, msg);
            }
        }

        @Override
        public void onStateChange() {
            // Only OPEN counts as open; CONNECTING, CLOSING and CLOSED all mark the label as not
            // open.
            DataChannel.State state = connection.getDataChannelState(label);
            LogUtils.log(4, "DataChannelMgr", "onStateChange() mLabel=" + label + " state=" + state);
            // 检查数据通道是否全部开启
            labelStates.put(label, state == DataChannel.State.OPEN);
            boolean newAllOpen = true;
            for (Boolean value : labelStates.values()) {
                if (!value) {
                    newAllOpen = false;
                    break;
                }
            }
            // 若全部开启状态变更了，就通知全部开启或全部关闭
            if (newAllOpen != allOpen) {
                allOpen = newAllOpen;
                ((TcrSessionImpl.MessageListenerImpl) listener).onDataChannelStateChange(allOpen);
            }
        }
    }

    /**
     * Adapts a ResponseHandler to the public AsyncCallback<String>: replies pass the data string
     * to onSuccess, and a timeout becomes onFailure(100010, "timeout"). An empty logTag turns off
     * logging, and a null callback leaves only the log.
     */
    public static class ResponseCallback implements ResponseHandler<Object> {
        public final String logTag;
        public final String name;

        public final AsyncCallback<String> callback;

        public ResponseCallback(String logTag, String name, AsyncCallback<String> callback) {
            this.logTag = logTag;
            this.name = name;
            this.callback = callback;
        }

        @Override
        public void onResponse2(Object reqData, String ackRspData) {
            if (!TextUtils.isEmpty(logTag)) {
                LogUtils.log(4, logTag, name + " onResponse() " + ackRspData);
            }
            if (callback != null) {
                callback.onSuccess(ackRspData);
            }
        }

        @Override
        public void onTimeout2() {
            if (!TextUtils.isEmpty(logTag)) {
                LogUtils.log(5, logTag, name + " onTimeout()");
            }
            if (callback != null) {
                callback.onFailure(100010, "timeout");
            }
        }
    }

    @NonNull
    public final MessageListener2 listener;

    // 所有数据通道是否都已开启
    public boolean allOpen = false;
    @NonNull
    public final HashMap<Integer, CustomDataChannelImpl> channels = new HashMap<>();
    // 各数据通道是否已开启
    public final Map<String, Boolean> labelStates = new HashMap<>();
    public final boolean isPublisher;

    /**
     * 等待响应的序号及记录
     */
    public final RequestTracker requests = new RequestTracker();

    public DataChannelManager(@NonNull final PeerConnectionClient connection,
                              final boolean isPublisher, @NonNull final MessageListener2 listener) {
        this.connection = connection;
        this.isPublisher = isPublisher;
        this.listener = listener;
        createChannels();
    }

    /**
     * Assigned in the constructor before createChannels runs, which needs it.
     */
    @NonNull
    public PeerConnectionClient connection;

    public final void createChannels() {
        String channelName;
        if (isPublisher) {
            // 创建随云端游数据组
            channelName = "cg_publisher";
        } else {
            createChannel("hb");
            createChannel("km");
            createChannel("ack");
            createChannel("cd");
            channelName = "svr";
        }
        createChannel(channelName);
    }

    public final void createChannel(@NonNull final String label) {
        connection.createDataChannel(label, new DataChannelObserver(label));
        // Each created label starts as not open, so allOpen cannot turn true until every one of
        // them has reported OPEN.
        labelStates.put(label, false);
    }

    public void sendKeyMouse(String content) {
        // km messages are plain text with no sequence or reply tracking; the debug panel, when
        // present, shows each one.
        ImplSingleton.InstanceHolder.INSTANCE.ensureReady();

        DebugView.DebugPanel debugPanel = getDebugPanel();
        if (debugPanel != null) {
            debugPanel.showSentEvent(content);
        }

        sendText("km", content);
    }

    @Nullable
    private static DebugView.DebugPanel getDebugPanel() {
        return DebugView.currentPanel == null ? null : DebugView.currentPanel.get();
    }

    /**
     * Wraps data in an AckRequest with a new global sequence and sends it as JSON on ack. The
     * pending entry is stored before sending so that a fast reply can find it. A null callback
     * sends without tracking.
     */
    public <T, P> void sendRequest(@NonNull T data, @Nullable ResponseHandler<T> callback) {
        long seq = SequenceCounter.sequence.incrementAndGet();
        //【1.0.构造对象】

        String msg = JsonUtils.gson.toJson(new AckRequest(seq, data));
        DebugView.DebugPanel debugPanel = getDebugPanel();
        if (debugPanel != null) {
            debugPanel.showSentEvent(msg);
        }

        if (callback != null) {
            requests.addPending(callback, seq, data);
        }
        //【1.1.放入map】
        //【1.2.应用层调用发送函数】

        sendText("ack", msg);
    }

    public void sendPublish(ByteBuffer buffer, ResponseHandler callback) {
        ImplSingleton.InstanceHolder.INSTANCE.ensureReady();
        if (callback != null) {
            long sequence = SequenceCounter.sequence.incrementAndGet();

            // Uses the backing array from index 1 without arrayOffset, so the buffer must be
            // array-backed at offset 0 with bytes 1 to 8 reserved.
            byte[] bytes = buffer.array();
            //【小端序】
            long remaining = sequence;
            int count = 1;
            // Little-endian, stopping once no higher bytes are left: sequence 0x0102 writes 0x02
            // at index 1 and 0x01 at index 2, and later bytes keep their previous values.
            while (remaining > 0) {
                bytes[count++] = (byte) (remaining & 0xff);
                remaining >>= 8;
            }

            // The stored request data is the whole packet array, sequence included.
            requests.addPending(callback, sequence, bytes);
        }
        // Sent whether or not a callback was given; without one the sequence bytes are left as the
        // caller set them.
        connection.sendData("cg_publisher", buffer);
    }

    public void sendText(@NonNull final String label, String msg) {
        // hb traffic is not logged; every label's text is encoded with the shared charset before
        // sending.
        if (!label.equals("hb")) {
            LogUtils.log(3, "DataChannelMgr", "send() label=" + label + " msg=" + msg);
        }
        ByteBuffer data = ByteBuffer.wrap(msg.getBytes(CharsetConstants.CHARSET));
        connection.sendData(label, data);
    }

}
