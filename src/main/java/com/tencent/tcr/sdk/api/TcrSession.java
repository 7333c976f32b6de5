package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.data.MultiUser;

import java.nio.ByteBuffer;

/**
 * Session API backed by the plugin. Instances come from TcrSdk.createTcrSession, which returns
 * null until the SDK is initialized. Observer callbacks get an Event together with a payload typed
 * as Object.
 */
public interface TcrSession {

    /**
     * 会议信息事件
     */
    enum Event {
        /** Session 初始化完成，非错误 */
        STATE_INITED,
        /** Session 连接成功，非错误 */
        STATE_CONNECTED,
        /** Session 重连中，非错误 */
        STATE_RECONNECTING,
        /** Session 连接关闭 */
        STATE_CLOSED,
        /** 回调码流统计数据 */
        CLIENT_STATS,
        /** 回调空闲状态 */
        CLIENT_IDLE,
        /** 回调视频帧率低 */
        CLIENT_LOW_FPS,
        /** Game process started. */
        GAME_START_COMPLETE,
        /** Game process stopped. */
        GAME_PROCESS_STOPPED,
        /** Game archive load status. */
        ARCHIVE_LOAD_STATUS,
        /** Game archive save status. */
        ARCHIVE_SAVE_STATUS,
        /** Remote device input status changed. */
        INPUT_STATUS_CHANGED,
        /** Remote device camera status changed. */
        CAMERA_STATUS_CHANGED,
        /** Remote device microphone status changed. */
        MIC_STATUS_CHANGED,
        /** Game desktop info. */
        REMOTE_DESKTOP_INFO,
        /** Remote screen configuration changed. */
        SCREEN_CONFIG_CHANGE,
        /** Video stream configuration changed. */
        VIDEO_STREAM_CONFIG_CHANGED,
        /** Mouse cursor change event */
        CURSOR_IMAGE_INFO,
        /** Mouse cursor shape change event */
        CURSOR_STATE_CHANGE,
        /** Multi-user seat info. */
        MULTI_USER_SEAT_INFO,
        /** Multi-user seat applied. */
        MULTI_USER_ROLE_APPLY,
        /** Remote device input state changed. */
        INPUT_STATE_CHANGE,
        /** Auto Login */
        START_AUTO_LOGIN,
        /** Open Url */
        OPEN_URL,
        /** Proxy relay node available */
        PROXY_RELAY_AVAILABLE,
    }

    /**
     * 会议信息回调
     */
    interface Observer {
        /**
         * 事件回调
         *
         * @param event 事件
         * @param data  数据
         */
        void onEvent(Event event, Object data);
    }

    /**
     * 启动session
     * @param gameId  游戏item ID
     * @return 是否成功
     */
    boolean start(@NonNull String gameId);

    /**
     * 设置音频播放
     *
     * @param enable 是否播放
     */
    void setEnableAudioPlaying(boolean enable);

    /**
     * 获取游戏媒体信息
     */
    void syncRoomInfo();

    /** 获取游戏键盘对象 */
    Keyboard getKeyboard();

    /** 获取游戏鼠标对象 */
    Mouse getMouse();

    /** 获取游戏手柄对象 */
    Gamepad getGamepad();

    /** 获取游戏触屏对象 */
    TouchScreen getTouchScreen();

    /** 获取运动传感器对象 */
    MotionSensor getMotionSensor();

    /** 获取登陆助手 */
    LoginHelper getLoginHelper();

    /**
     * 是否禁止云端键鼠输入
     * @param disable  是否禁止
     */
    void setDisableCloudInput(boolean disable);

    /**
     * 修改码流配置
     * @param maxFps                   编码帧率
     * @param maxColorBitDepth         颜色精度
     * @param useYuv444                是否使用yuv444
     * @param maxEncodeKbps            最大编码码率Kpbs
     * @param minEncodeKbps            最小编码码率Kpbs
     * @param applyImmediately         是否立即生效
     */
    void setLocalVideoProfile(int maxFps, int maxColorBitDepth, int useYuv444, int maxEncodeKbps, int minEncodeKbps, boolean applyImmediately);

    /**
     * setRemoteDesktopResolution sets the remote size. It takes no bitrate and no callback.
     */
    @Deprecated
    void setRemoteVideoProfile(int width, int height, int maxEncodeKbps, AsyncCallback<String> callback);

    /**
     * 设置远端的分辨率
     *
     * @param width  分辨率的宽
     * @param height 分辨率的高
     */
    void setRemoteDesktopResolution(int width, int height);

    /**
     * 开启本地声音播放
     *
     * @param enableLocalAudio 打开或关闭
     */
    void setEnableLocalAudio(boolean enableLocalAudio);

    /**
     * 开启本地视频
     *
     * @param enableLocalVideo 打开或关闭
     */
    void setEnableLocalVideo(boolean enableLocalVideo);

    /**
     * 设置视频数据监听
     * @param videoSink  接收视频数据
     */
    void setVideoSink(@Nullable VideoSink videoSink);

    /**
     * 设置语音监听
     * @param audioSink 接收语音数据
     */
    void setAudioSink(@Nullable AudioSink audioSink);

    /**
     * 发送自定义音频数据
     *
     * @param pcm       PCM audio data.
     * @param timestamp timestamp of audio data.
     */
    void sendCustomAudioData(@NonNull ByteBuffer pcm, long timestamp);

    /**
     * 释放session资源
     */
    void release();

    /**
     * 暂停游戏渲染
     */
    void pauseStreaming();

    /**
     * 恢复游戏渲染
     */
    void resumeStreaming();

    /**
     * 修改远程声音播放音量
     *
     * @param gain 音量
     */
    void setRemoteAudioPlayProfile(float gain);

    /**
     * 创建自定义数据通道
     *
     * @param selfDefinedDataCodec 通道标识
     * @param observer             回调
     * @return 通道对象
     */
    CustomDataChannel createCustomDataChannel(int selfDefinedDataCodec,
            @NonNull CustomDataChannel.Observer observer);

    /** 获取 session requestId */
    String getRequestId();

    /**
     * 远端粘贴板使用文字信息
     *
     * @param str 字符串信息
     */
    void pasteText(String str);

    /**
     * 重启云应用
     */
    void restartCloudApp();

    /**
     * 成员申请更换座位
     *
     * @param name 成员名称
     * @param experienceGroup 成员角色
     * @param seatIndex 座位号
     * @param callback 回调
     */
    void requestChangeSeat(String name, MultiUser.Role experienceGroup, int seatIndex, AsyncCallback<Void> callback);

    /**
     * 直接更换座位
     *
     * @param name 成员名称
     * @param experienceGroup 成员角色
     * @param seatIndex 座位号
     * @param callback 回调
     */
    void changeSeat(String name, MultiUser.Role experienceGroup, int seatIndex, AsyncCallback<Void> callback);

    /**
     * 设置某成员 MIC 静音状态
     * @param name 成员名称
     * @param mute 静音状态
     * @param callback 回调
     */
    void setMicMute(String name, int mute, AsyncCallback<Void> callback);

}
