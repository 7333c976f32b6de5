package com.tencent.tcr.sdk.hide;

import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;

import java.nio.ByteBuffer;

/**
 * 远端设备会话，可获取 {@link RemoteDesktopInfo}
 */
public interface RemoteSession extends TcrSession {

    /**
     * 获取 {@link RemoteDesktopInfo}
     *
     * @return 当前 {@link RemoteDesktopInfo}
     */
    @Nullable
    RemoteDesktopInfo getRemoteDesktopInfo();


    /**
     * 添加一个观察者
     *
     * @param observer {@link com.tencent.tcr.sdk.api.TcrSession.Observer} 的观察者
     */
    void addObserver2(Observer observer);


    /**
     * Passes the buffer to the session.
     */
    void sendBuffer(ByteBuffer buffer);

    /**
     * 移除一个观察者
     *
     * @param observer {@link com.tencent.tcr.sdk.api.TcrSession.Observer} 的观察者
     */
    void removeObserver(Observer observer);

    /**
     * Whether the session is ready; the condition is left to the implementation.
     */
    boolean isReady();
}
