/*
 * Represents one app-level custom channel bound to a port and labelled custom_trans_<port>,
 * carried on the peer connection held by DataChannelManager. When the WebRTC channel reports OPEN,
 * it asks the cloud side to open its matching channel. Without publisher mode this goes as a JSON
 * request on ack; in publisher mode it goes as a binary packet on cg_publisher. ConnectCallback
 * then turns the reply into onConnected or onError. Sends go straight to the connection under the
 * label, capped at 1200 bytes, and incoming messages reach the observer tagged with the port.
 */
package com.tencent.tcr.sdk.plugin.impl;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.CustomDataChannel;
import com.tencent.tcr.sdk.plugin.bean.UdpTrans;
import com.tencent.tcr.sdk.plugin.utils.CharsetConstants;
import com.tencent.tcr.sdk.plugin.webrtc.CloseDataChannelTask;
import com.tencent.tcr.sdk.plugin.webrtc.PeerConnectionClient;

import java.nio.ByteBuffer;

import org.twebrtc.DataChannel;

public class CustomDataChannelImpl implements CustomDataChannel, DataChannel.Observer {
    public final int port;
    @NonNull
    public final String label;
    @NonNull
    public final Observer observer;
    @NonNull
    public final DataChannelManager manager;

    @NonNull
    public DataChannel.State state = DataChannel.State.CONNECTING;

    public CustomDataChannelImpl(int port, @NonNull Observer observer, @NonNull DataChannelManager manager) {
        this.port = port;
        //{ 通道名 "custom_trans_" + port }
        this.label = "custom_trans_" + port;
        this.observer = observer;
        this.manager = manager;
    }

    @Override
    public void close() {
        LogUtils.log(4, "CustomDataChannelImpl", "close() mPort=" + port);
        PeerConnectionClient connection = manager.connection;
        // Closing is queued as a task on PeerConnectionClient's executor, so this returns before
        // the channel is actually closed.
        PeerConnectionClient.executor.execute(new CloseDataChannelTask(connection, label));
    }

    @Override
    public boolean send(ByteBuffer bytes) {
        // 单次发送的数据限制在1200字节以内
        if (bytes.remaining() > 1200) {
            // Returns false without sending when more than 1200 bytes remain in the buffer.
            LogUtils.error("CustomDataChannelImpl", "send() out of limit. data.remaining=" + bytes.remaining());
            return false;
        }
        LogUtils.log(4, "CustomDataChannelImpl", "send() mPort=" + port);
        // The limit checks remaining(), not capacity: a 1500-byte buffer positioned at 400 passes
        // with 1100 bytes left.
        manager.connection.sendData(label, bytes);
        return true;
    }

    @Override
    public void onBufferedAmountChange(long l) {
        //【（建议注册之）数据通道缓冲区数据发生变化时调用】
        LogUtils.log(2, "CustomDataChannelImpl", "onBufferedAmountChange() l=" + l);
    }

    @Override
    public void onStateChange() {
        state = manager.connection.getDataChannelState(label);
        LogUtils.log(4, "CustomDataChannelImpl", "onStateChange() mLabel=" + label + " mState=" + state);

        //【（建议注册之）数据通道状态发生变化时调用】

        if (state == DataChannel.State.OPEN) {
            LogUtils.log(4, "CustomDataChannelImpl", "requestWebRTCToCloudAppConnection() mPort=" + port);
            // A new handler per OPEN event; each registers its own pending request under a fresh
            // sequence.
            ConnectCallback callback = new ConnectCallback(CustomDataChannelImpl.this);
            //【2.请求云 App 创建对应 CustomDataChannel】
            if (!manager.isPublisher) {
                //【2.1.通过 ack 通道发送请求】
                manager.sendRequest(new UdpTrans(port, label), callback);
            } else {
                //【2.2.通过 {{cg_publisher}} 发布给云 App】
                /*
                [0] 包类型 0x59, [1..8] 序号(发送时填入), [9..10] 端口(小端), [11..] 通道名
                */
                byte[] labelBytes = label.getBytes(CharsetConstants.CHARSET);
                // Layout is 11 header bytes plus the label bytes; bytes 1 to 8 stay zero here and
                // sendPublish writes the sequence into them.
                byte[] data12 = new byte[11 + labelBytes.length];
                data12[0] = 0x59;
                //【['TransPort']】
                data12[9] = (byte) (port & 0xff);
                // Little-endian port: for port 300 (0x012C), byte 9 is 0x2C and byte 10 is 0x01;
                // bits above 16 are dropped.
                data12[10] = (byte) (port >> 8 & 0xff);
                //【['LabelStr']】
                for (int j = 11; j < data12.length; j++) {
                    data12[j] = labelBytes[j - 11];
                }
                // wrap gives an array-backed buffer at offset 0, which sendPublish needs because
                // it writes into buffer.array() directly.
                manager.sendPublish(ByteBuffer.wrap(data12), callback);
            }
        } else if (state == DataChannel.State.CLOSED) {
            // Only CLOSED reports an error (102002); CONNECTING and CLOSING produce no callback.
            observer.onError(port, 102002, "CustomDataChannel is closed.");
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        //【（建议注册之）数据通道收到消息后执行】
        LogUtils.log(3, "CustomDataChannelImpl", "onMessage() mPort=" + port);
        // Forwards the payload with this channel's port so an observer shared by several channels
        // can tell them apart.
        observer.onMessage(port, buffer.data);
    }
}
