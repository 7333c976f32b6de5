/*
 * Runs one client side of a cloud-streamed app session: it owns a peer connection client that
 * receives remote audio and video, a data channel manager that carries input, control requests and
 * heartbeats, and a list of observers that receive session events. The constructor starts idle
 * detection, low-fps detection and per-second stats collection. start() then applies the decoded
 * server session's SDP answer and seeds the reporter, and doStop() moves to CLOSED once and tears
 * down the shared process-wide singletons. Messages pushed over the data channel are routed by
 * label to parsing handlers, which turn them into events through notifyEvent. Most outgoing calls
 * require a CONNECTED state with an open channel, and many are refused or re-encoded when the tcr
 * flag from the server session is set.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.component.utils.ThreadUtils;
import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.AudioSink;
import com.tencent.tcr.sdk.api.CustomDataChannel;
import com.tencent.tcr.sdk.api.Gamepad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.LoginHelper;
import com.tencent.tcr.sdk.api.MotionSensor;
import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.TouchScreen;
import com.tencent.tcr.sdk.api.data.CursorImageInfo;
import com.tencent.tcr.sdk.api.data.CursorState;
import com.tencent.tcr.sdk.api.data.MultiUser;
import com.tencent.tcr.sdk.api.data.MultiUserSeatInfo;
import com.tencent.tcr.sdk.api.data.ProxyRelayInfo;
import com.tencent.tcr.sdk.api.data.RemoteDesktopInfo;
import com.tencent.tcr.sdk.api.data.RoleApplyInfo;
import com.tencent.tcr.sdk.api.data.ScreenConfig;
import com.tencent.tcr.sdk.api.data.StatsInfo;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.hide.BackgroundExecutors;
import com.tencent.tcr.sdk.hide.Range;
import com.tencent.tcr.sdk.hide.RemoteSession;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.plugin.bean.AckGuestApplyResp;
import com.tencent.tcr.sdk.plugin.bean.AckMicStatus;
import com.tencent.tcr.sdk.plugin.bean.AckSyncSeatInfoResp;
import com.tencent.tcr.sdk.plugin.bean.ApplySeatChangeAck;
import com.tencent.tcr.sdk.plugin.bean.AutoLoginResp;
import com.tencent.tcr.sdk.plugin.bean.ClientMediaAck;
import com.tencent.tcr.sdk.plugin.bean.CursorAck;
import com.tencent.tcr.sdk.plugin.bean.CursorData;
import com.tencent.tcr.sdk.plugin.bean.CursorStateResponse;
import com.tencent.tcr.sdk.plugin.bean.DesktopRes;
import com.tencent.tcr.sdk.plugin.bean.DisconnectResponse;
import com.tencent.tcr.sdk.plugin.bean.EventBase;
import com.tencent.tcr.sdk.plugin.bean.GamePadAxis;
import com.tencent.tcr.sdk.plugin.bean.GamePadEvent;
import com.tencent.tcr.sdk.plugin.bean.GamePadTrigger;
import com.tencent.tcr.sdk.plugin.bean.HeartBeatRequest;
import com.tencent.tcr.sdk.plugin.bean.HeartBeatResponse;
import com.tencent.tcr.sdk.plugin.bean.KeyBoardEvent;
import com.tencent.tcr.sdk.plugin.bean.KmRemoteDeviceEnv;
import com.tencent.tcr.sdk.plugin.bean.LocationEventData;
import com.tencent.tcr.sdk.plugin.bean.MetricSigKey;
import com.tencent.tcr.sdk.plugin.bean.MicStatusResp;
import com.tencent.tcr.sdk.plugin.bean.MouseDeltaMove;
import com.tencent.tcr.sdk.plugin.bean.MouseKey;
import com.tencent.tcr.sdk.plugin.bean.MouseMove;
import com.tencent.tcr.sdk.plugin.bean.MouseScroll;
import com.tencent.tcr.sdk.plugin.bean.PasteTextConfig;
import com.tencent.tcr.sdk.plugin.bean.RttDetection;
import com.tencent.tcr.sdk.plugin.bean.SeatChangeAck;
import com.tencent.tcr.sdk.plugin.bean.SeatChangeResp;
import com.tencent.tcr.sdk.plugin.bean.SensorEventData;
import com.tencent.tcr.sdk.plugin.bean.ServerMediaAck;
import com.tencent.tcr.sdk.plugin.bean.ServerSession;
import com.tencent.tcr.sdk.plugin.bean.SimulateSensorEvent;
import com.tencent.tcr.sdk.plugin.bean.StreamProfileConfig;
import com.tencent.tcr.sdk.plugin.bean.SvEvent;
import com.tencent.tcr.sdk.plugin.bean.SwitchIme;
import com.tencent.tcr.sdk.plugin.bean.TouchEvent;
import com.tencent.tcr.sdk.plugin.bean.VideoProfile;
import com.tencent.tcr.sdk.plugin.bean.VideoTransConfig;
import com.tencent.tcr.sdk.plugin.constant.PerfValue;
import com.tencent.tcr.sdk.plugin.constant.PlatformEnum;
import com.tencent.tcr.sdk.plugin.debug.DebugView;
import com.tencent.tcr.sdk.plugin.debug.StatsTextRefresher;
import com.tencent.tcr.sdk.plugin.manager.AudioTrackManager;
import com.tencent.tcr.sdk.plugin.manager.FinalReportTask;
import com.tencent.tcr.sdk.plugin.manager.LowFpsDetector;
import com.tencent.tcr.sdk.plugin.manager.PeriodicReportTask;
import com.tencent.tcr.sdk.plugin.manager.SharedPreferencesManager;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;
import com.tencent.tcr.sdk.plugin.utils.JsonUtils;
import com.tencent.tcr.sdk.plugin.utils.MapUtils;
import com.tencent.tcr.sdk.plugin.utils.SdpUtils;
import com.tencent.tcr.sdk.plugin.webrtc.PeerConnectionClient;
import com.tencent.tcr.sdk.plugin.webrtc.PerfValueCollector;
import com.tencent.tcr.sdk.plugin.webrtc.RemoteAudioTrackEnabler;
import com.tencent.tcr.sdk.plugin.webrtc.SetLocalAudioEnabledTask;
import com.tencent.tcr.sdk.plugin.webrtc.SetLocalVideoEnabledTask;
import com.tencent.tcr.sdk.plugin.webrtc.SetLocalVideoProfileTask;
import com.tencent.tcr.sdk.plugin.webrtc.SetRemoteAudioVolumeTask;
import com.tencent.tcr.sdk.plugin.webrtc.StatsFetchTask;
import com.tencent.tcr.sdk.plugin.webrtc.StopTask;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.twebrtc.SessionDescription;
import org.twebrtc.VideoSink;

/**
 * Implements the session API and, through the same object, the input interfaces: the get*()
 * accessors return this, or null when tcr is set. Every input method checks
 * isConnectedAndChannelOpen() before it serializes and sends anything.
 */
public class TcrSessionImpl implements PeerConnectionClient.PeerConnectionEvents, RemoteSession, Gamepad, Mouse, Keyboard, TouchScreen, MotionSensor {
    /**
     * Bounds for remote playback volume, applied by setRemoteAudioPlayProfile through clamp: a
     * request of 12.5 is stored as 10, and one of -1 as 0.
     */
    public static final Range<Float> volumeRange = new Range<>(0f, 10f);

    /**
     * Session state.
     */
    public enum SessionState {
        /**
         * start() proceeds only in INITED, and isConnectedAndChannelOpen() requires CONNECTED.
         * onSetRemoteSdpSuccess tells RECONNECTING, CONNECTED and INITED apart. doStop treats
         * CLOSED as terminal and returns early if it is already set.
         */
        INIT,
        INITED,
        CONNECTED,
        PENDING_RECONNECT,
        RECONNECTING,
        CLOSED,
    }

    /**
     * Cursor bitmaps keyed by the image key of "cd" messages. An entry is stored when a message
     * carries image data and looked up when it carries only the key. doStop clears the map.
     */
    public final Map<String, Bitmap> mCachedCursor = new ConcurrentHashMap<>();
    /**
     * Registered observers. Callers also lock on this Vector so that the contains-then-add in
     * addObserver and the snapshot in notifyEvent each happen as a single step.
     */
    public final Vector<TcrSession.Observer> mObservers = new Vector<>();
    /**
     * doStop cancels this without interrupting a run already in progress, then clears it.
     */
    public ScheduledFuture<?> mTimerTask;
    /**
     * Monitor for doStop's check-and-set of CLOSED, so that when two stops race, only one of them
     * runs the teardown and emits STATE_CLOSED.
     */
    public final byte[] mLock = new byte[0];
    @NonNull
    public PeerConnectionClient mPeerConnectionClient;
    /**
     * Set by start() after a successful parse. Before that, getRequestId returns "" and
     * getLoginHelper returns null.
     */
    public volatile ServerSession mServerSession;
    /**
     * Last parsed "km" payload. onReceiveKmMsg compares each new one with it by equals and drops
     * exact repeats.
     */
    public KmRemoteDeviceEnv mKmPcEnv;
    /**
     * Rebuilt only from a km payload that passes isValid(). It is null until the first such
     * payload arrives.
     */
    public volatile RemoteDesktopInfo mRemoteDesktopInfo;
    /**
     * Remote playback volumes keyed by room id. The empty key means every track not excluded by
     * setAudioPlayProfile's pattern. applyLocalAVConfiguration replays all entries.
     */
    public final Map<String, Float> mAudioPlayProfiles = new ConcurrentHashMap<>();
    /**
     * Last requested local audio state. It is written before the enabling task is queued, even
     * when the request comes from a sync_seats message rather than the user.
     */
    public volatile boolean mIsLocalAudioTrackEnabled;
    /**
     * Last requested local video state, recorded before the enabling task is queued.
     */
    public volatile boolean mIsLocalVideoTrackEnabled;
    /**
     * Last profile that passed validation in setLocalVideoProfile. applyLocalAVConfiguration
     * re-sends it while it is non-null.
     */
    public volatile VideoProfile mVideoProfile = null;

    /**
     * Volatile because input methods, push handlers and doStop all read it without a lock. Within
     * this class only doStop writes it, to CLOSED.
     */
    public volatile SessionState mState = SessionState.INIT;
    @NonNull
    public final TcrSessionConfig mConfig;
    /**
     * Passed unchanged into the peer connection options as their libraryPath.
     */
    public final String mLibraryPath;

    /**
     * Written only through the static setDataChannelOpen helper. Both this flag and CONNECTED must
     * hold before any input or control request is sent.
     */
    public volatile boolean mIsDataChannelOpen = false;

    @NonNull
    public final DataChannelManager mDataChannelManager;

    /**
     * Copied from serverSession.isTcrJ() in start(). When it is true, most control methods log and
     * return. setRemoteVideoProfile and setRemoteDesktopResolution switch to fixed binary frames,
     * and no heartbeat is sent from the stats observer.
     */
    public boolean tcr;
    /**
     * The idle runnable compares this with elapsedRealtime and suppresses CLIENT_IDLE for the
     * first 5000 ms after it.
     */
    public long mConnectedTs = 0;

    /**
     * Token carried by heartbeat responses. It is replaced only when the new value differs.
     */
    public volatile String mToken;

    /**
     * Set once as the peer connection's remote sink. setVideoSink and setRawVideoSink only swap
     * its targets, so the peer connection keeps the same sink until doStop replaces it with null.
     */
    public final VideoSinkDispatcher mVideoSinkHolder = new VideoSinkDispatcher();

    @Override
    public void addObserver(TcrSession.Observer observer) {
        // A null observer is ignored, and the contains check below keeps the same observer from
        // being registered twice, so each one receives every event once.
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.addElement(observer);
            }
        }
    }

    @Override
    public void removeObserver(TcrSession.Observer observer) {
        synchronized (mObservers) {
            mObservers.removeElement(observer);
        }
    }

    @Override
    public boolean isTcrJ() {
        return tcr;
    }

    /**
     * Updates the data channel state of the given session.
     */
    public static boolean setDataChannelOpen(TcrSessionImpl session, boolean open) {
        session.mIsDataChannelOpen = open;
        return open;
    }

    public TcrSessionImpl(@NonNull TcrSessionConfig config, String libraryPath) {
        LogUtils.log(4, "TcrSessionImpl", "TcrSessionConfig:" + config);
        this.mConfig = config;
        mLibraryPath = libraryPath;
        // The config's observer is registered before anything else, so it also sees events raised
        // during the rest of construction.
        addObserver(config.observer);

        initLowFpsDetector(config);

        // Idle detector
        final long idle = Math.max(config.idleThreshold, 5000L);
        IdleDetectors.Holder.INSTANCE.start(new Runnable() {
            @Override
            public void run() {
                // Idle is reported only while connected with the channel open, and not within 5 s
                // of mConnectedTs, so a session that has just connected is not flagged as idle.
                if (isConnectedAndChannelOpen()) {
                    if (SystemClock.elapsedRealtime() - mConnectedTs < 5000) {
                        LogUtils.log(2, "TcrSessionImpl", "IDleDetector !notifyEvent for just connected");
                    } else {
                        LogUtils.log(2, "TcrSessionImpl", "IDleDetector notifyEvent");
                        notifyEvent(TcrSession.Event.CLIENT_IDLE, idle);
                    }
                } else {
                    LogUtils.log(2, "TcrSessionImpl", "IDleDetector !notifyEvent. mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
                }
            }
        }, idle);

        mPeerConnectionClient = createPeerConnectionClient(this);
        // Every decoded frame flows through the dispatcher. This lets application sinks be swapped
        // later without touching the peer connection.
        mPeerConnectionClient.setRemoteVideoSink(mVideoSinkHolder);
        DataChannelManager.PushMessageListener listener = new DataChannelManager.PushMessageListener() {
            @Override
            public void onMessage(@NonNull String label, @NonNull Object data) {
                // Pushes that arrive after doStop are logged and dropped, so no handler runs
                // against a torn-down session.
                if (mState == SessionState.CLOSED) {
                    LogUtils.log(5, "TcrSessionImpl", "onPushMessage() mState=CLOSED. label=" + label + " msg=" + data);
                    return;
                }
                // The label decides the payload type: "cd", "hb", "km" and "svr" carry a String,
                // while "ack" and "cg_publisher" carry a JsonObject. A payload of any other type
                // would fail the cast with a ClassCastException.
                switch (label) {
                    case "cd": {
                        TcrSessionImpl.this.onReceiveCdMsg((String) data);
                        break;
                    }
                    case "cg_publisher":
                    case "ack": {
                        onReceiveAckOrCgMsg(label, (JsonObject) data);
                        break;
                    }
                    case "hb": {
                        onReceiveHbMsg((String) data);
                        break;
                    }
                    case "km": {
                        onReceiveKmMsg((String) data);
                        break;
                    }
                    case "svr": {
                        onReceiveSvrMsg((String) data);
                        break;
                    }
                    default: {
                        LogUtils.error("TcrSessionImpl", "onPushMessage() unknown label=" + label + " msg=" + data);
                        break;
                    }
                }
            }
        };
        mDataChannelManager = new DataChannelManager(mPeerConnectionClient, tcr, listener);

        // Start internal observation.
        PerfValueCollector.getInstance().addObserver(mInternalObserver);
        // Tells the stats collector whether the application takes raw frame buffers.
        PerfValueCollector.getInstance().getPerfValues().hasVideoFrameCallback = config.videoFrameBufferCallback != null;
        // The periodic dump-stream polling starts only when the property reads "false" (ignoring
        // case) and the app carries the debuggable flag.
        if ("false".equalsIgnoreCase(PropertyUtils.get("log.tag.tcr.dump-stream", "")) && isDebuggable(AppContextHolder.getContext())) {
            startDynamicDumpStream();
        }
    }

    /**
     * Builds the options from the stored decoding preferences, the session config and system
     * properties, then creates the client. A missing preferences store throws
     * IllegalStateException. Because start() writes the decoding keys only after construction has
     * already run, the values read here are whatever was stored before.
     */
    public final PeerConnectionClient createPeerConnectionClient(final PeerConnectionClient.PeerConnectionEvents events) {
        final PeerConnectionClient.PeerConnectionOptions options = new PeerConnectionClient.PeerConnectionOptions();
        SharedPreferencesManager prefManager = SharedPreferencesManager.Holder.INSTANCE;
        SharedPreferences pref = prefManager.mPref;
        if (pref == null) {
            throw new IllegalStateException("mPref=null");
        }
        // The stored flag means software decoding, so hardware decoding is its inverse, and it
        // defaults to on when the key is absent.
        boolean hardwareDecoding = !pref.getBoolean("soft_decoding_enabled", false);
        options.enableHwDecode = hardwareDecoding;
        pref = prefManager.mPref;
        if (pref == null) {
            throw new IllegalStateException("mPref=null");
        }
        // A thread count of -1 is used when no value has been stored.
        int soft_decoding_threads_num = pref.getInt("soft_decoding_threads_num", -1);
        options.softDecodingThreadNum = soft_decoding_threads_num;
        options.videoFrameBufferCallback = mConfig.videoFrameBufferCallback;
        options.libraryPath = mLibraryPath;
        options.enableLowLegacyRendering = mConfig.enableLowLegacyRendering;
        // Dumping is on only when the system property reads "true" ignoring case; an absent
        // property yields "" and leaves it off.
        options.enableDumpStream = "true".equalsIgnoreCase(PropertyUtils.get("log.tag.tcr.dump-stream", ""));
        options.enableDumpRecordedAudio = "true".equalsIgnoreCase(PropertyUtils.get("log.tag.tcr.dump-rc-aud", ""));
        options.peerConnectionEvents = events;
        boolean enableCustomAudioCapture = mConfig.enableCustomAudioCapture;
        int inputSampleRate = mConfig.inputSampleRate;
        boolean useStereoInput = mConfig.useStereoInput;
        options.enableCustomAudioCapture = enableCustomAudioCapture;
        options.inputSampleRate = inputSampleRate;
        options.useStereoInput = useStereoInput;
        LogUtils.log(3, "PeerConnectionClient", "Build PeerConnectionClient:" + options);
        PeerConnectionClient client = new PeerConnectionClient(options);
        PerfValueCollector collector = PerfValueCollector.Holder.INSTANCE;
        // Stats fetching is started once per collector. If a fetch task is already scheduled, the
        // new client is returned without rescheduling, and that existing task keeps the client it
        // was created with.
        if (collector.statsFuture != null) {
            LogUtils.log(5, "[PerfValueCollector]", "fetching stats is already started!");
            return client;
        }
        LogUtils.log(3, "[PerfValueCollector]", "start()");
        // A fresh PerfValue is installed, and the fetch task is scheduled every second starting
        // after one second.
        collector.perfValues = new PerfValue();
        collector.statsFuture = BackgroundExecutors.scheduler.scheduleAtFixedRate(new StatsFetchTask(collector, client), 1L, 1L, TimeUnit.SECONDS);
        return client;
    }

    public final void startDynamicDumpStream() {
        // Every 30 s after an initial 1 s delay, this re-reads two system properties and appends
        // the matching WebRTC field trials while each property reads "true".
        BackgroundExecutors.scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ("true".equalsIgnoreCase(PropertyUtils.get("log.tag.tcr.dynamic-dump-stream", ""))) {
                    String path = AppContextHolder.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tcg_streams";
                    File dump = new File(path);
                    // A failed mkdirs is only logged, and the field trial is still appended with
                    // the same path.
                    if (!dump.exists()) {
                        if (!FileUtils.mkdirs(dump)) {
                            LogUtils.error("TcrSessionImpl", "initDynamicDumpStreamRunnable() mkdirs fail. dumpStreamDir=" + path);
                        }
                    }
                    // Slashes become semicolons inside the trial value, so a path such as
                    // /a/b/tcg_streams is appended as ;a;b;tcg_streams.
                    String fieldTrial = "WebRTC-DynamicDecoderDataDumpDirectory/" + path.replace("/", ";");
                    PeerConnectionClient.appendFieldTrial(fieldTrial);
                }
                if ("true".equalsIgnoreCase(PropertyUtils.get("log.tag.tcr.request-key-frame", ""))) {
                    String fieldTrial = "WebRTC-RequestKeyFrame";
                    PeerConnectionClient.appendFieldTrial(fieldTrial);
                }
            }
        }, 1, 30, TimeUnit.SECONDS);
    }

    // TcrSession implement

    @Override
    public String getRequestId() {
        // Returns "" rather than null before start() has stored a session.
        if (mServerSession != null) {
            return mServerSession.requestID;
        }
        return "";
    }

    @Override
    public void setVideoSink(com.tencent.tcr.sdk.api.VideoSink videoSink) {
        // A null sink clears the adapter. Otherwise the API sink is wrapped so that the dispatcher
        // can forward frames to it.
        mVideoSinkHolder.apiAdapter = videoSink == null ? null : new VideoSinkDispatcher.VideoSinkAdapter(videoSink);
        LogUtils.log(4, "TcrSessionImpl", "setVideoSink() videoSink=" + videoSink);
    }

    public void setRawVideoSink(VideoSink videoSink) {
        // Stores the raw sink directly as the dispatcher's delegate, with no adapter.
        mVideoSinkHolder.delegate = videoSink;
        LogUtils.log(4, "TcrSessionImpl", "setVideoSink() videoSink=" + videoSink);
    }

    @Override
    public void changeSeat(String userId, MultiUser.Role targetRole, int targetPlayerIndex,
                           final AsyncCallback<Void> callback) {
        // When the session is not connected with the channel open, this only logs, and the
        // callback is never invoked.
        if (isConnectedAndChannelOpen()) {
            LogUtils.log(4, "TcrSessionImpl", "changeSeat() userId:" + userId + " targetRole:" + targetRole + " targetPlayerIndex:" + targetPlayerIndex);
            // An empty userId, a null role or a negative index fails at once with 100011, and no
            // request is sent.
            if (TextUtils.isEmpty(userId) || targetRole == null || targetPlayerIndex < 0) {
                if (callback != null) {
                    callback.onFailure(100011, "invalid param");
                }
                return;
            }
            mDataChannelManager.sendRequest(new SeatChangeAck(userId, targetRole.toString(), targetPlayerIndex),
                    new DataChannelManager.ResponseHandler() {
                        @Override
                        public void onResponse(Object sendData, String jsonMessage) {
                            SeatChangeAck req = (SeatChangeAck) sendData;
                            // A reply that cannot be parsed gives 100013. Code 0 means success,
                            // any other code is translated by SeatErrorMapper, and a timeout gives
                            // 100010.
                            SeatChangeResp resp = JsonUtils.fromJson(jsonMessage, SeatChangeResp.class, true);
                            if (resp == null) {
                                LogUtils.error("TcrSessionImpl", "changeSeat() onResponse() fromJson fail.");
                                if (callback != null) {
                                    callback.onFailure(100013, "rsp parse error");
                                }
                            } else {
                                if (resp.code == 0) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    Pair<Integer, String> errorInfo = SeatErrorMapper.getErrorInfo(resp.code);
                                    if (callback != null) {
                                        callback.onFailure(errorInfo.first, errorInfo.second);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onTimeout() {
                            if (callback != null) {
                                callback.onFailure(100010, "timeout");
                            }
                        }
                    }
            );
        } else {
            LogUtils.log(5, "TcrSessionImpl", "changeSeat() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
        }
    }

    @Override
    public void requestChangeSeat(String userId, MultiUser.Role targetRole, int targetPlayerIndex, AsyncCallback<Void> callback) {
        if (isConnectedAndChannelOpen()) {
            LogUtils.log(4, "TcrSessionImpl", "applyChangeSeat() userId:" + userId + " targetRole:" + targetRole + " targetPlayerIndex:" + targetPlayerIndex);
            if (TextUtils.isEmpty(userId) || targetRole == null || targetPlayerIndex < 0) {
                if (callback != null) {
                    callback.onFailure(100011, "invalid param");
                }
                return;
            }
            mDataChannelManager.sendRequest(new ApplySeatChangeAck(userId, targetRole.toString(), targetPlayerIndex),
                    new DataChannelManager.ResponseHandler() {
                        @Override
                        public void onResponse(Object sendData, String jsonMessage) {
                            ApplySeatChangeAck req = (ApplySeatChangeAck) sendData;
                            SeatChangeResp resp = JsonUtils.fromJson(jsonMessage, SeatChangeResp.class, true);
                            if (resp == null) {
                                LogUtils.error("TcrSessionImpl", "applyChangeSeat() onResponse() fromJson fail.");
                                if (callback != null) {
                                    callback.onFailure(100013, "rsp parse error");
                                }
                            } else {
                                if (resp.code == 0) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    Pair<Integer, String> errorInfo = SeatErrorMapper.getErrorInfo(resp.code);
                                    if (callback != null) {
                                        callback.onFailure(errorInfo.first, errorInfo.second);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onTimeout() {
                            if (callback != null) {
                                callback.onFailure(100010, "timeout");
                            }
                        }
                    }
            );
        } else {
            LogUtils.log(5, "TcrSessionImpl", "requestChangeSeat() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
        }
    }

    @Override
    public CustomDataChannel createCustomDataChannel(int channelId, @NonNull CustomDataChannel.Observer observer) {
        DataChannelManager manager = mDataChannelManager;
        // The size check runs before the lookup, so once four channels exist every call returns
        // null, including one for an id already registered.
        if (manager.customChannels.size() > 3) {
            LogUtils.error("DataChannelMgr", "createCustomDataChannel() fail for size>3. port=" + channelId);
            return null;
        }
        // A second call with an id already in the map returns the existing channel, and the new
        // observer is not used.
        CustomDataChannelImpl existing = manager.customChannels.get(channelId);
        if (existing != null) {
            LogUtils.log(4, "DataChannelMgr", "createCustomDataChannel() find. port=" + channelId);
            return existing;
        }
        CustomDataChannelImpl channel = new CustomDataChannelImpl(channelId, observer, manager);
        // The channel is registered under its label for routing incoming data and under its id for
        // lookup. Both registrations are needed for it to be found and to receive data.
        manager.channelRegistry.register(channel.label, channel);
        manager.customChannels.put(channelId, channel);
        LogUtils.log(4, "DataChannelMgr", "createCustomDataChannel() create. port=" + channelId);
        return channel;
    }

    @Override
    public void pauseStreaming() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "pauseStreaming() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }

        // Not available when tcr is set.
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "pauseStreaming() is not supported.");
            return;
        }
        LowFpsDetector detector = LowFpsDetector.Holder.INSTANCE;
        // The low-fps detector is paused before the pause request goes out, so frames that stop
        // arriving are not counted as low fps.
        synchronized (detector) {
            detector.paused = true;
        }
        LogUtils.log(4, "TcrSessionImpl", "pauseStreaming()");
        mDataChannelManager.sendRequest(new VideoTransConfig("pause"), null);
        // Detailed stats are turned off while streaming is paused. resumeStreaming turns them back
        // on.
        PerfValueCollector.Holder.INSTANCE.perfValues.detailedStatsEnabled = false;
    }

    @Override
    public void resumeStreaming() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "resumeStreaming() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }

        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "resumeStreaming() is not supported.");
            return;
        }

        LogUtils.log(4, "TcrSessionImpl", "resume game");
        LowFpsDetector detector = LowFpsDetector.Holder.INSTANCE;
        // Reverses pauseStreaming step for step: the detector resumes, the "resume" request is
        // sent, and detailed stats are turned back on.
        synchronized (detector) {
            detector.paused = false;
        }
        mDataChannelManager.sendRequest(new VideoTransConfig("resume"), null);
        PerfValueCollector.Holder.INSTANCE.perfValues.detailedStatsEnabled = true;
    }

    @Override
    public void setAudioSink(@Nullable AudioSink audioSink) {
        LogUtils.log(4, "PeerConnectionClient", "setAudioSink " + audioSink);
        // Replaces the whole holder on each call. A null sink is stored as given.
        mPeerConnectionClient.audioTrackManager.sinkHolder = new AudioTrackManager.AudioSinkHolder(audioSink, false);
    }

    @Override
    public void sendCustomAudioData(@NonNull ByteBuffer data, long timeStamp) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "sendCustomAudioData() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        PeerConnectionClient client = mPeerConnectionClient;
        // Data is forwarded only when a custom audio source exists on the client; otherwise the
        // buffer is silently dropped.
        if (client.customAudioSource != null) {
            client.customAudioSource.sendCustomAudioData(data, timeStamp);
        }
    }

    @Override
    @Nullable
    public RemoteDesktopInfo getRemoteDesktopInfo() {
        return mRemoteDesktopInfo;
    }

    @Override
    public boolean start(@NonNull String serverSessionStr) {
        // Only an INITED session can start. In any other state, or when the string fails to parse,
        // this returns false and changes nothing.
        if (mState == SessionState.INITED) {
            final ServerSession serverSession = ServerSession.parseBase64ServerSession(serverSessionStr);
            if (serverSession != null) {
                // Resets the shared timing singleton. doStop later derives played_time from this
                // startTime.
                TimeCost timeCost = TimeCost.Holder.INSTANCE;
                LogUtils.log(4, "TimeCost", "Session start");
                timeCost.startTime = System.currentTimeMillis();
                timeCost.firstStageDone = false;
                timeCost.secondStageDone = false;
                timeCost.thirdStageDone = false;
                timeCost.fourthStageDone = false;
                SharedPreferencesManager prefManager = SharedPreferencesManager.Holder.INSTANCE;
                // The server's decoding settings are persisted. Without them, software decoding is
                // stored as off with 5 threads. These keys are read when a peer connection client
                // is next built, not by the client that already exists.
                if (serverSession.sdkConfig != null && serverSession.sdkConfig.softwareDecoding != null) {
                    prefManager.putBoolean("soft_decoding_enabled", serverSession.sdkConfig.softwareDecoding.enabled);
                    prefManager.putInt("soft_decoding_threads_num", serverSession.sdkConfig.softwareDecoding.decodingThreadsNum);
                } else {
                    prefManager.putBoolean("soft_decoding_enabled", false);
                    prefManager.putInt("soft_decoding_threads_num", 5);
                }
                final TcrReporter reporter = TcrReporter.Holder.INSTANCE;
                // Points the shared reporter at this session. From here on, every report it sends
                // carries these common parameters.
                reporter.signatureKey = serverSession.metricKey;
                reporter.commonParams.put("oc_ip", serverSession.getOcIp());
                reporter.commonParams.put("server_ip", serverSession.getServerIp());
                reporter.commonParams.put("user_id", serverSession.userID);
                reporter.commonParams.put("game_id", serverSession.gameID);
                reporter.commonParams.put("region", serverSession.region);
                reporter.commonParams.put("request_id", serverSession.requestID);
                reporter.commonParams.put("instance_type", serverSession.instanceType);
                reporter.commonParams.put("server_version", serverSession.serverVersion);
                reporter.commonParams.put("android_os_version", Build.VERSION.RELEASE);
                reporter.commonParams.put("host_user_id", serverSession.hostUserID == null ? "" : serverSession.hostUserID);
                reporter.commonParams.put("user_distance", serverSession.userDistance == null ? "" : serverSession.userDistance);
                reporter.commonParams.put("game_id", serverSession.gameID == null ? "" : serverSession.gameID);
                long appId = serverSession.appId;
                // A non-positive appId is reported as an empty string rather than as 0.
                reporter.commonParams.put("app_id", appId > 0L ? Long.valueOf(appId) : "");
                reporter.commonParams.put("user_ip", serverSession.userIp == null ? "" : serverSession.userIp);
                reporter.addSingleRecord("game_start", Long.valueOf(1L));
                reporter.requestQueue = TcrSdkPlugin.getRequestQueue();
                // The periodic report task is scheduled only if none is running. It runs
                // immediately and then every 10 s.
                if (reporter.reportFuture == null) {
                    LogUtils.log(4, "TcrReporter", "start() scheduleAtFixedRate");
                    reporter.reportFuture = BackgroundExecutors.scheduler.scheduleAtFixedRate(new PeriodicReportTask(reporter),
                            0L, 10L, TimeUnit.SECONDS);
                }
                // Report the logs collected before the reporter was started.
                List<String> pendingLogs;
                // The pending list is swapped out under the lock and reported outside it. Setting
                // the field to null also stops further buffering, until doStop installs a new
                // list.
                synchronized (reporter.pendingLock) {
                    pendingLogs = reporter.pendingLogs;
                    reporter.pendingLogs = null;
                }
                if (pendingLogs != null && !pendingLogs.isEmpty()) {
                    for (int i = 0; i < pendingLogs.size(); i++) {
                        reporter.reportLog(pendingLogs.get(i));
                    }
                    pendingLogs.clear();
                }
                LogUtils.log(4, "TcrSessionImpl", "start() serverSession=" + serverSession);
                final String sdp = "start() remote answer=" + SdpUtils.escapeNewlines(serverSession.sdp);
                reporter.reportLog(sdp);
                // The session is stored before the answer is applied, so anything triggered by the
                // remote description already sees the session.
                mServerSession = serverSession;
                mPeerConnectionClient.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, serverSession.sdp));
                final PlatformEnum platformEnum = "pc".equals(serverSession.platform) ? PlatformEnum.PC : PlatformEnum.ANDROID;
                if (platformEnum == PlatformEnum.ANDROID && serverSession.screenConfig != null) {
                    // The parsed screen config is changed in place: "portrait" gives "0_degree",
                    // and any other orientation gives "90_degree". The event is raised only for an
                    // ANDROID platform, meaning any platform value other than "pc".
                    serverSession.screenConfig.degree = "portrait".equals(serverSession.screenConfig.orientation) ? "0_degree" : "90_degree";
                    final ScreenConfig screenConfig = new ScreenConfig(
                            serverSession.screenConfig.orientation, serverSession.screenConfig.degree,
                            serverSession.screenConfig.screenWidth, serverSession.screenConfig.screenHeight);
                    notifyEvent(TcrSession.Event.SCREEN_CONFIG_CHANGE, screenConfig);
                }
                tcr = serverSession.isTcrJ();
                // A PROXY_RELAY_AVAILABLE event, carrying the relay info as JSON, is raised only
                // when all four fields are non-empty.
                if (!TextUtils.isEmpty(serverSession.sourceIp)
                        && !TextUtils.isEmpty(serverSession.ReverseProxyAddr)
                        && !TextUtils.isEmpty(serverSession.userID)
                        && !TextUtils.isEmpty(serverSession.accessToken)) {
                    ProxyRelayInfo proxyRelayInfo = new ProxyRelayInfo(serverSession.sourceIp,
                            serverSession.ReverseProxyAddr, serverSession.userID,
                            serverSession.accessToken, AppContextHolder.context.getCacheDir().getAbsolutePath());
                    notifyEvent(TcrSession.Event.PROXY_RELAY_AVAILABLE, JsonUtils.GSON.toJson(proxyRelayInfo));
                }
                // Returns true once the session is accepted. start() itself does not change
                // mState.
                return true;
            } else {
                LogUtils.error("TcrSessionImpl", "start() parse fail. serverSessionStr=" + serverSessionStr);
            }

        } else {
            LogUtils.error("TcrSessionImpl", "start() illegal mState=" + mState);
        }
        return false;
    }

    public void doStop(int reason, String message) {
        // The check and the switch to CLOSED share one lock, so a repeated or concurrent stop
        // returns early. Observers get STATE_CLOSED here, before they are cleared below.
        synchronized (mLock) {
            if (mState == SessionState.CLOSED) {
                LogUtils.log(5, "TcrSessionImpl", "doStop() reason=" + reason + " but mState=" + mState);
                return;
            }
            LogUtils.log(4, "TcrSessionImpl", "doStop() reason=" + reason + " mState=" + mState + " change to CLOSED.  " + message);
            mState = SessionState.CLOSED;
            notifyEvent(TcrSession.Event.STATE_CLOSED, reason);
        }

        if (mTimerTask != null) {
            mTimerTask.cancel(false);
            mTimerTask = null;
        }
        synchronized (mObservers) {
            // After this point notifyEvent reaches no observers, so anything the teardown triggers
            // raises no further events.
            mObservers.removeAllElements();
        }

        // Stop PerfValueCollector.
        PerfValueCollector collector = PerfValueCollector.Holder.INSTANCE;
        collector.stop();
        collector.deleteObserver(mInternalObserver);

        // Stop PeerConnectionClient.
        mPeerConnectionClient.setRemoteVideoSink(null);
        PeerConnectionClient.executor.execute(new StopTask(mPeerConnectionClient));

        final long herat = System.currentTimeMillis() - TimeCost.Holder.INSTANCE.startTime;

        final Map<String, Object> record = new HashMap<>(4);
        record.put("played_time", herat);
        long stoppedFrom;
        // Maps the stop reason to the reported game_stop value: release() passes 104005, giving 3,
        // onReconnectFailure passes 104006, giving 5, and an unlisted reason such as 104001 gives
        // 9.
        switch (reason) {
            case 104002:
                stoppedFrom = 1;
                break;
            case 104003:
                stoppedFrom = 0;
                break;
            case 104004:
                stoppedFrom = 2;
                break;
            case 104005:
                stoppedFrom = 3;
                break;
            case 104006:
                stoppedFrom = 5;
                break;
            case 104007:
                stoppedFrom = 6;
                break;
            default:
                stoppedFrom = 9;
        }
        record.put("game_stop", stoppedFrom);
        Map<String, Object> value = collector.perfValues.toMap();
        // The record is merged last, so its played_time and game_stop override any keys of the
        // same name in the perf map.
        value.putAll(record);
        final TcrReporter reporter = TcrReporter.Holder.INSTANCE;
        reporter.addMapRecord(value);
        LogUtils.log(4, "TcrSessionImpl", "Session played=" + herat);

        LowFpsDetector detector = LowFpsDetector.Holder.INSTANCE;
        synchronized (detector) {
            // All low-fps items are dropped, so the next session's constructor starts with only
            // its own item.
            detector.detectItems.clear();
        }

        // The idle timer is cancelled without interrupting a run in progress, and its fields are
        // cleared so the detector holds no callback from this session.
        IdleDetector idleDetector = IdleDetectors.Holder.INSTANCE;
        Future<?> idleFuture = idleDetector.future;
        if (idleFuture != null) {
            idleFuture.cancel(false);
        }
        idleDetector.future = null;
        idleDetector.task = null;

        mCachedCursor.clear();

        // The periodic report is cancelled and a final report task is run once. A new pending list
        // makes logs written before the next start() be buffered again.
        Future<?> reportFuture = reporter.reportFuture;
        if (reportFuture != null) {
            LogUtils.log(4, "TcrReporter", "stop() call cancel");
            if (!reportFuture.cancel(false)) {
                LogUtils.log(5, "TcrReporter", "stop() cancel fail");
            }
            BackgroundExecutors.scheduler.execute(new FinalReportTask(reporter));
        }
        reporter.reportFuture = null;
        synchronized (reporter.pendingLock) {
            reporter.pendingLogs = new ArrayList<>();
        }
        ViewPort.Holder.INSTANCE.deleteObservers();
        // Flushes whichever log proxy is active, falling back to the default proxy when none is
        // set.
        LogUtils.LogProxy proxy = LogUtils.logProxy;
        (proxy == null ? LogUtils.defaultLogProxy : proxy).flush();
    }

    public final boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Any exception while reading the application info leaves the result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignore) {
        }
        return debuggable;
    }

    @Override
    public void release() {
        // Reason 104005 is reported as game_stop 3.
        this.doStop(104005, "release session");
    }

    @Override
    public void setLocalVideoProfile(int width, int height, int fps, int minBitrate, int maxBitrate, boolean isMatchScreen) {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "setLocalVideoBitrate() is not supported.");
            return;
        }
        // Accepts width and height from 128 to 1920 inclusive, fps above 0, and bitrates with 0 ≤
        // min ≤ max and max above 0. For example, 1280x720 at 30 fps with 1000–3000 passes, while
        // a width of 2560 is only logged.
        if (width < 128 || width > 1920
                || height < 128 || height > 1920
                || minBitrate < 0 || maxBitrate <= 0
                || minBitrate > maxBitrate || fps <= 0) {
            LogUtils.error("TcrSessionImpl", "setLocalVideoProfile()" + " width=" + width + " height=" + height + " fps=" + fps + " minBitrate=" + minBitrate + " maxBitrate=" + maxBitrate);
            return;
        }
        // The profile is stored before it is applied, so applyLocalAVConfiguration can re-send it
        // later.
        mVideoProfile = new VideoProfile(width, height, fps, minBitrate, maxBitrate, isMatchScreen);
        PeerConnectionClient.executor.execute(new SetLocalVideoProfileTask(mPeerConnectionClient, mVideoProfile));
    }

    @Override
    public void setEnableLocalVideo(boolean enabled) {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "setEnableLocalVideo() is not supported.");
            return;
        }
        mIsLocalVideoTrackEnabled = enabled;
        // Passes true as the task's final flag, the same value that setEnableLocalAudio passes
        // through setLocalAudioEnabled.
        PeerConnectionClient.executor.execute(new SetLocalVideoEnabledTask(mPeerConnectionClient, enabled, true));
    }

    @Override
    public void setEnableLocalAudio(boolean enabled) {
        // A user-initiated change, as opposed to a change driven by a sync_seats message.
        setLocalAudioEnabled(enabled, true);
    }

    /**
     * @param setByUser set local audio enabled is by sdk user if setByUser == true else by signal
     */
    public final void setLocalAudioEnabled(boolean enabled, boolean setByUser) {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "setEnableLocalAudio() is not supported.");
            return;
        }
        // The flag is updated at once, while the track itself changes later on the peer connection
        // executor.
        mIsLocalAudioTrackEnabled = enabled;
        PeerConnectionClient.executor.execute(new SetLocalAudioEnabledTask(mPeerConnectionClient, enabled, setByUser));
    }

    @Override
    public void setEnableAudioPlaying(boolean enabled) {
        LogUtils.log(4, "PeerConnectionClient", "setEnableAudioTrackPlaying " + enabled);
        // Writes the flag straight into the audio track manager. Nothing here checks the state or
        // the tcr flag.
        mPeerConnectionClient.audioTrackManager.playingEnabled = enabled;
    }

    @Override
    public void setRemoteAudioPlayProfile(float volume) {
        volume = volumeRange.clamp(volume);
        // Stored under the empty key, so applyLocalAVConfiguration replays this volume for all
        // matching tracks.
        mAudioPlayProfiles.put("", volume);
        this.setAudioPlayProfile("", volume);
    }

    @Override
    public void setRemoteVideoProfile(int fps, int resolution, int bitrate, AsyncCallback<String> cb) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "setRemoteVideoProfile() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // fps is clamped to 10–60 and bitrate to 1000–15000, while resolution is passed through
        // unchanged. For example, fps 5 becomes 10 and bitrate 20000 becomes 15000.
        fps = Math.min(Math.max(10, fps), 60);
        bitrate = Math.min(Math.max(bitrate, 1000), 15000);
        LogUtils.log(4, "TcrSessionImpl", "setRemoteVideoProfile() fps=" + fps + " bitrate=[" + resolution + "," + bitrate + "]");
        if (tcr) {
            // Eight-byte frame: two fixed bytes, then resolution and bitrate as little-endian
            // 16-bit values and fps as one byte. With resolution 720, bitrate 5000 and fps 60,
            // bytes 2 to 6 are 0xD0 0x02 0x88 0x13 0x3C. The callback is not used on this path.
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            byte[] data = byteBuffer.array();
            data[0] = (byte) 'X';
            data[1] = (byte) 1;
            data[2] = (byte) resolution;
            data[3] = (byte) (resolution >> 8);
            data[4] = (byte) bitrate;
            data[5] = (byte) (bitrate >> 8);
            data[6] = (byte) fps;
            data[7] = 0;
            mDataChannelManager.sendPublish(byteBuffer, null);
        } else {
            // On the non-tcr path the callback receives the reply through ResponseCallback.
            mDataChannelManager.sendRequest(new StreamProfileConfig("res_mode", "", bitrate, resolution, "Kbps", fps),
                    new DataChannelManager.ResponseCallback("TcrSessionImpl", "setRemoteVideoProfile()", cb));
        }
    }

    @Override
    public void setRemoteDesktopResolution(int width, int height) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "setRemoteDesktopResolution() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        if (tcr) {
            // Six-byte frame with width and height as little-endian 16-bit values: 1920x1080 gives
            // bytes 2 to 5 of 0x80 0x07 0x38 0x04. Sizes are not range-checked on either path.
            ByteBuffer byteBuffer = ByteBuffer.allocate(6);
            byte[] data = byteBuffer.array();
            data[0] = (byte) 'S';
            data[1] = (byte) 1;
            data[2] = (byte) width;
            data[3] = (byte) (width >> 8);
            data[4] = (byte) height;
            data[5] = (byte) (height >> 8);
            mDataChannelManager.sendPublish(byteBuffer, null);
        } else {
            mDataChannelManager.sendRequest(new DesktopRes(width, height), null);
        }
    }

    public final void setAudioPlayProfile(final String roomId, float volume) {
        // With an empty roomId, the predicate applies the volume to every key that does not match
        // the whole pattern, that is, a '|' followed later by a final 'A'. "room1" is therefore
        // changed, while "x|yA" is left alone.
        if (TextUtils.isEmpty(roomId)) {
            MapUtils.KeyPredicate predicate = new MapUtils.KeyPredicate() {
                @Override
                public boolean test(Object key) {
                    return !Pattern.matches(".*[|].*A", (String) key);
                }
            };
            PeerConnectionClient.executor.execute(new SetRemoteAudioVolumeTask(mPeerConnectionClient, predicate, volume));
            return;
        }
        MapUtils.KeyPredicate predicate = new MapUtils.KeyPredicate() {
            @Override
            public boolean test(Object key) {
                // With a roomId, only the key exactly equal to it is changed.
                return TextUtils.equals((String) key, roomId);
            }
        };
        PeerConnectionClient.executor.execute(new SetRemoteAudioVolumeTask(mPeerConnectionClient, predicate, volume));
    }

    @Override
    public void touch(float x, float y, int pointerId, int operateType, int pointerType, int buttonState, long timeStampMilli) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "touch() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // Pointer fields are serialized as given to JSON and sent over the key-mouse path. No
        // coordinate checks are made here.
        String json = JsonUtils.GSON.toJson(new TouchEvent(x, y, pointerId, operateType, pointerType, buttonState, timeStampMilli));
        mDataChannelManager.sendKeyMouse(json);
    }

    @Override
    public void touch(ByteBuffer buffer) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "touch() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // The caller's buffer is published as it is, with no encoding or validation.
        mDataChannelManager.sendPublish(buffer, null);
    }

    @Override
    @Nullable
    public Mouse getMouse() {
        // Each get* accessor returns this session for its input interface, or null when tcr is
        // set, so callers must handle null.
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "getMouse() is not supported.");
            return null;
        }
        return this;
    }

    @Override
    @Nullable
    public Keyboard getKeyboard() {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "getKeyboard() is not supported.");
            return null;
        }
        return this;
    }

    @Override
    @Nullable
    public TouchScreen getTouchScreen() {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "getKeyboard() is not supported.");
            return null;
        }
        return this;
    }

    @Override
    @Nullable
    public MotionSensor getMotionSensor() {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "getMotionSensor() is not supported.");
            return null;
        }
        return this;
    }

    @Override
    @Nullable
    public Gamepad getGamepad() {
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "getGamePad() is not supported.");
            return null;
        }
        return this;
    }

    @Override
    public LoginHelper getLoginHelper() {
        ServerSession session = mServerSession;
        // Returns null before start(). A null game config is passed on as "".
        if (session == null) {
            LogUtils.error("TcrSessionImpl", "getLoginHelper() session=null");
            return null;
        }
        JsonElement gameConfig = session.gameConfig;
        return new LoginHelperImpl(gameConfig == null ? "" : gameConfig.toString(), mDataChannelManager);
    }

    @Override
    public void restartCloudApp() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "restartCloudApp() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // Like the other "not supported" branches, this returns after the connection check has
        // already passed.
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "restartCloudApp() is not supported.");
            return;
        }
        LogUtils.log(4, "TcrSessionImpl", "restart cloud app");
        mDataChannelManager.sendRequest(new VideoTransConfig("restart"), null);
    }

    @Override
    public void pasteText(String text) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "pasteText() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "pasteText() is not supported.");
            return;
        }
        // A null text is sent as an empty paste rather than rejected.
        if (text == null) {
            text = "";
        }
        mDataChannelManager.sendRequest(new PasteTextConfig(text), new DataChannelManager.ResponseCallback("TcrSessionImpl", "pasteText()", null));
    }

    @Override
    public void setDisableCloudInput(boolean isDisableCloud) {
        if (!isConnectedAndChannelOpen()) {
            // The flag is inverted into a SwitchIme request with no reply handler.
            LogUtils.log(5, "TcrSessionImpl", "switchInputMethod() mState= mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        if (tcr) {
            LogUtils.log(5, "TcrSessionImpl", "switchInputMethod() is not supported.");
            return;
        }
        mDataChannelManager.sendRequest(new SwitchIme(isDisableCloud), null);
    }

    @Override
    public void resetKeyboard() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "resetKeyboard() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // Asks the remote side to release held keys. Only the reply is logged.
        mDataChannelManager.sendRequest(new EventBase("keys_clean"),
                new DataChannelManager.ResponseCallback("TcrSessionImpl", "reset()", null));
    }

    @Override
    public void connectGamepad() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "connectGamepad() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // The connect and disconnect notices go over the key-mouse path, the same one used for
        // button and stick events.
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new EventBase("gamepadconnect")));
    }

    @Override
    public void disconnectGamepad() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "disconnectGamepad() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new EventBase("gamepaddisconnect")));
    }

    @Override
    public void checkKeyboardCapsLock(@NonNull AsyncCallback<String> cb) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "checkKeyboardCapsLock() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // A null tag and name make ResponseCallback hand the reply to cb. cb is not called when
        // the session is not connected.
        mDataChannelManager.sendRequest(new EventBase("capslock_state"),
                new DataChannelManager.ResponseCallback(null, null, cb));
    }

    @Override
    public void resetKeyboardCapsLock() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "resetKeyboardCapsLock() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendRequest(new EventBase("reset_capslock"),
                new DataChannelManager.ResponseCallback("TcrSessionImpl", "resetKeyboardCapsLock()", null));
    }

    @Override
    public void onMouseDeltaMove(int x, int y) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onMouseDeltaMove() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // Relative motion is sent as a MouseDeltaMove, while onMouseMoveTo sends absolute
        // coordinates. Both use the key-mouse path.
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new MouseDeltaMove(x, y)));
    }

    @Override
    public void onMouseScroll(float y) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onMouseScroll() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new MouseScroll(y)));
    }

    @Override
    public void onMouseMoveTo(int x, int y) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onMouseMoveTo() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new MouseMove(x, y)));
    }

    @Override
    public void onMouseKey(Mouse.KeyType type, boolean down) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onMouseKey() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // The enum name becomes the key string on the wire.
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new MouseKey(type.toString(), down)));
    }

    @Override
    public void onKeyboard(int keyCode, boolean down) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onKeyboard() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // The last KeyBoardEvent argument is 0 here. The shift-aware overload sends 1 when shift
        // is down and 2 when it is not.
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new KeyBoardEvent("keyboard", keyCode, down, 0)));
    }

    @Override
    public void onKeyboard(int keyCode, boolean down, boolean isShiftDown) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onKeyboard() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new KeyBoardEvent("keyboard", keyCode, down, isShiftDown ? 1 : 2)));
    }

    @Override
    public void onGamepadKey(int keyCode, boolean down) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onGamepadKey() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // Button events, sticks and triggers all go out as JSON over the key-mouse path.
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new GamePadEvent("gamepadkey", keyCode, down)));
    }

    @Override
    public void onGamepadStick(com.tencent.tcr.sdk.api.Gamepad.KeyType keyType, int x, int y) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onGamepadStick() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new GamePadAxis(keyType.toString(), x, y)));
    }

    @Override
    public void onGamepadTrigger(com.tencent.tcr.sdk.api.Gamepad.KeyType keyType, int amplitude, boolean isLeft) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onGamepadTrigger() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new GamePadTrigger(keyType.toString(), amplitude, isLeft)));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A null event is rejected before the state check, and data that fails isValid() is
        // dropped without logging.
        if (event == null) {
            LogUtils.log(5, "TcrSessionImpl", "onSensorChanged() invalid data, event=null");
            return;
        }
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onSensorChanged() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        SensorEventData sensorEventData = new SensorEventData(event);
        if (sensorEventData.isValid()) {
            String json = JsonUtils.GSON.toJson(sensorEventData);
            mDataChannelManager.sendKeyMouse(json);
        }
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onLocationChanged() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new LocationEventData(latitude, longitude)));
    }

    @Override
    public void onSimulateSensorEvent(SensorType sensorType) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "onLocationChanged() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // The sensor type is sent by its enum name.
        mDataChannelManager.sendKeyMouse(JsonUtils.GSON.toJson(new SimulateSensorEvent(sensorType.toString())));
    }

    @Override
    public void syncRoomInfo() {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "syncRoomInfo() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // No response handler is given. Seat lists that arrive with type "sync_seats" are handled
        // in onReceiveAckOrCgMsg.
        mDataChannelManager.sendRequest(new EventBase("sync_seats"), null);
    }

    @Override
    public void setMicMute(final String userID, final int micStatus, final AsyncCallback<Void> callback) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "setMicMute() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        LogUtils.log(4, "TcrSessionImpl", "setMicMute userID:" + userID + " micStatus:" + micStatus);
        // Only mic statuses 0, 1 and 2 are valid, and an empty userID also fails with 100011.
        if (TextUtils.isEmpty(userID) || (micStatus != 0 && micStatus != 1 && micStatus != 2)) {
            if (callback != null) {
                callback.onFailure(100011, "invalid param");
            }
            return;
        }
        mDataChannelManager.sendRequest(new AckMicStatus(micStatus, userID),
                new DataChannelManager.ResponseHandler() {
                    @Override
                    public void onResponse(Object sendData, String jsonMessage) {
                        AckMicStatus req = (AckMicStatus) sendData;
                        LogUtils.log(3, "TcrSessionImpl", userID + " setMicMute to " + micStatus + " result:" + jsonMessage);
                        MicStatusResp resp = JsonUtils.fromJson(jsonMessage, MicStatusResp.class, true);
                        if (resp == null) {
                            LogUtils.error("TcrSessionImpl", "setMicMute() onResponse() fromJson fail.");
                            if (callback != null) {
                                callback.onFailure(100013, "rsp parse error");
                            }
                        } else {
                            if (resp.code == 0) {
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            } else {
                                Pair<Integer, String> errorInfo;
                                // Server code 1002 maps to 101002 and 1004 to 101004. Any other
                                // non-zero code gives 100012.
                                switch (resp.code) {
                                    case 1002:
                                        errorInfo = new Pair<>(101002, "Only host user can call setMicMute() for others.");
                                        break;
                                    case 1004:
                                        errorInfo = new Pair<>(101004, "No such user, wrong userId.");
                                        break;
                                    default:
                                        errorInfo = new Pair<>(100012, "Unknown error.");
                                }
                                if (callback != null) {
                                    callback.onFailure(errorInfo.first, errorInfo.second);
                                }
                            }
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onFailure(100010, "timeout");
                        }
                    }
                }
        );
    }

    @Override
    public void setMouseCursorStyle(@NonNull Mouse.CursorStyle style) {
        if (!isConnectedAndChannelOpen()) {
            LogUtils.log(5, "TcrSessionImpl", "setMouseCursorStyle() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            return;
        }
        // Uses the fully qualified bean CursorStyle, which avoids clashing with Mouse.CursorStyle.
        mDataChannelManager.sendRequest(new com.tencent.tcr.sdk.plugin.bean.CursorStyle(style.toString()), null);
    }

    public void onSetRemoteSdpSuccess() {
        String log;
        switch (mState) {
            case RECONNECTING:
                // mState is read again inside the check. If it changed after the switch read it,
                // the check ends the session through onReconnectFailure, and this method returns
                // without logging success.
                if (checkStateDuringReconnection("requestReconnect() setRemoteDescription()")) {
                    return;
                }
                LogUtils.log(4, "TcrSessionImpl", "requestReconnect() onSuccess() waiting for onConnected()...");
                log = "reconnect set remote answer success.";
                break;
            case CONNECTED:
                log = "receive ClientMediaAck set remote answer success.";
                break;
            case INITED:
                log = "start() set remote answer success.";
                break;
            default:
                log = "";
                LogUtils.log(5, "TcrSessionImpl", "setRemoteSdp callback in an unexpected state!");
                break;
        }
        LogUtils.log(3, "TcrSessionImpl[SDP]", log);
        // Every successful remote SDP, including one in an unexpected state with an empty message,
        // is also sent to the reporter.
        TcrReporter.Holder.INSTANCE.reportLog(log);
    }

    // private methods

    /**
     * Set properties to the webrtc library.
     */
    public final void applyLocalAVConfiguration() {
        LogUtils.log(4, "TcrSessionImpl", "setLocalAVConfiguration");
        VideoProfile videoProfile = mVideoProfile;
        // Re-sends the stored video profile and every stored volume, so settings made earlier are
        // applied again to the peer connection.
        if (videoProfile != null) {
            PeerConnectionClient.executor.execute(new SetLocalVideoProfileTask(mPeerConnectionClient, videoProfile));
        }
        for (Map.Entry<String, Float> entry : mAudioPlayProfiles.entrySet()) {
            this.setAudioPlayProfile(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Called once per stats tick with the new PerfValue. It runs the low-fps check, reports the
     * values, raises CLIENT_STATS, sends a heartbeat unless tcr is set, and refreshes the debug
     * panel.
     */
    public final java.util.Observer mInternalObserver = new java.util.Observer() {
        @Override
        public void update(Observable o, Object arg) {
            final PerfValue perfValue = (PerfValue) arg;

            // Low fps detection, checked at most once per second.
            final LowFpsDetector detector = LowFpsDetector.Holder.INSTANCE;
            final long fps = perfValue.getFps();
            synchronized (detector) {
                if (detector.detectItems.size() != 0) {
                    detector.fps = fps;
                    // The check runs at most once per second, and only when items are registered.
                    if (detector.lastCheckTime == 0L || System.currentTimeMillis() - detector.lastCheckTime >= 1000L) {
                        detector.lastCheckTime = System.currentTimeMillis();
                        for (int i = 0; i < detector.detectItems.size(); i++) {
                            LowFpsDetector.DetectItem item = detector.detectItems.get(i);
                            synchronized (detector) {
                                // Nothing is counted while the detector is not started or is
                                // paused.
                                if (detector.started && !detector.paused) {
                                    long currentFps = detector.fps;
                                    // An item counts consecutive checks with fps from 0 up to its
                                    // threshold, and fires then resets when the count reaches its
                                    // duration. With threshold 20 and duration 3, fps readings of
                                    // 15, 18 and 10 fire on the third check, while a reading of 25
                                    // resets the count to 0.
                                    if (currentFps >= 0L && currentFps <= item.fpsThreshold) {
                                        if (++item.lowCount >= item.duration) {
                                            LogUtils.log(4, "LowFpsDetector", "low frame rate in " + item.lowCount + " seconds");
                                            ((LowFpsListener) item.listener).onLowFps();
                                            LogUtils.log(3, "LowFpsDetector", "\u8fde\u7eed" + item.duration + "s\u5e27\u7387\u4f4e\u4e8e" + item.fpsThreshold);
                                            item.lowCount = 0;
                                        }
                                    } else {
                                        item.lowCount = 0;
                                    }
                                }
                            }
                        }
                        if (detector.fps == 0L) {
                            LogUtils.log(5, "LowFpsDetector", "fps is zero");
                        }
                    }
                }
            }

            // Every tick's values go to the reporter and to observers, whether or not the low-fps
            // check ran.
            TcrReporter.Holder.INSTANCE.addMapRecord(perfValue.toMap());
            TcrSessionImpl.this.notifyEvent(TcrSession.Event.CLIENT_STATS,
                    new StatsInfo(perfValue.cpu, perfValue.gpu, perfValue.getFps(), perfValue.rawRtt, perfValue.bitrate, perfValue.audioBitrateReceived,
                            perfValue.videoBitrate, perfValue.audioBitrateSent, perfValue.videoBitrateSent, perfValue.packetsLost, perfValue.freezeCount,
                            perfValue.totalFreezesDuration, perfValue.decodeMs, perfValue.packetsReceived, perfValue.framesDecoded, perfValue.framesDropped,
                            perfValue.framesReceived, perfValue.nackCount, perfValue.codecName));

            // send hb to tcr
            if (!tcr) {
                HeartBeatRequest hb = new HeartBeatRequest();
                hb.timestamp = System.currentTimeMillis();
                hb.fps = String.valueOf(perfValue.getFps());
                hb.rtt = perfValue.rtt;
                hb.delay = String.valueOf(perfValue.currentDelayMs);
                hb.cpu = perfValue.cpu;
                hb.connectTime = perfValue.connectTime;
                // Locale.ENGLISH keeps '.' as the decimal separator, so a bitrate of 1234.5 is
                // sent as "1234.50".
                hb.bitrate = String.format(Locale.ENGLISH, "%.2f", (perfValue.bitrate * 1.0));
                hb.packetLost = String.valueOf(perfValue.packetsLost);
                hb.packetReceived = String.valueOf(perfValue.packetsReceived);
                hb.nack = String.valueOf(perfValue.nackCount);
                hb.gpu = perfValue.gpu;
                hb.inputDelay = perfValue.responseCost;
                hb.rttDetect = new RttDetection();
                // The heartbeat goes out as text on the "hb" label. Replies come back through
                // onReceiveHbMsg.
                mDataChannelManager.sendText("hb", JsonUtils.GSON.toJson(hb));
            }

            ServerSession server = mServerSession;
            DebugView.DebugPanel panel = DebugView.currentPanel == null ? null : DebugView.currentPanel.get();
            if (panel != null) {
                // Refreshing the panel is posted through ThreadUtils.post rather than done on the
                // stats thread.
                ThreadUtils.post(new StatsTextRefresher(panel, perfValue, server));
            }
        }
    };

    public final void notifyEvent(TcrSession.Event type, Object param) {
        final Object[] arrLocal;
        // Observers are copied under the lock and called outside it, so a callback can add or
        // remove observers. They are called in reverse order of registration.
        synchronized (mObservers) {
            arrLocal = mObservers.toArray();
        }
        for (int i = arrLocal.length - 1; i >= 0; i--) {
            ((TcrSession.Observer) arrLocal[i]).onEvent(type, param);
        }
        // High-rate events are kept off the debug panel. For the others, a String parameter is
        // appended to the event name.
        if (TcrSession.Event.CLIENT_STATS != type
                && TcrSession.Event.REMOTE_DESKTOP_INFO != type
                && TcrSession.Event.CURSOR_IMAGE_INFO != type) {
            String msg = "onEvent:" + type;
            if (null != param && param instanceof String) {
                msg += (String) param;
            }
            DebugView.DebugPanel panel = DebugView.currentPanel == null ? null : DebugView.currentPanel.get();
            if (panel != null) {
                DebugView.DebugPanel.showLocalEvent(panel, msg);
            }
        }
    }

    private void onReceiveCdMsg(String msg) {
        final CursorData cd = JsonUtils.fromJson(msg, CursorData.class, true);
        if (cd == null) {
            LogUtils.log(5, "TcrSessionImpl", "onReceiveCdMsg() cursorData fromJson fail. msg=" + msg);
            return;
        }
        // Only "mouse" payloads are handled, and other data types are ignored.
        if (TextUtils.equals(cd.dataType, "mouse")) {
            final String imgBase64 = cd.imgData;
            final int hotspot_x = cd.hotSpotX;
            final int hotspot_y = cd.hotSpotY;
            final String key = cd.imgKey;
            final boolean isImgDataEmpty = TextUtils.isEmpty(imgBase64);
            final Bitmap bitmap;
            // A message without image data refers to a cached key. On a miss, a NACK for that key
            // is sent and no event is raised.
            if (isImgDataEmpty) {
                bitmap = mCachedCursor.get(key);
                if (bitmap == null) {
                    // 假如缓存没有，则要重新拟取
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveCdMsg() img(" + hotspot_x + "," + hotspot_y + ") miss cache");
                    mDataChannelManager.sendText("cd", JsonUtils.GSON.toJson(new CursorAck(key, CursorAck.Type.NACK)));
                    return;
                }
            } else {
                // A decoded bitmap is cached and acknowledged with an ACK. If decoding fails, no
                // ACK is sent and no event is raised.
                final byte[] base64Bytes = Base64.decode(imgBase64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
                if (bitmap == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveCdMsg() img(" + hotspot_x + "," + hotspot_y + ") decode fail");
                    return;
                }
                mCachedCursor.put(key, bitmap);
                mDataChannelManager.sendText("cd", JsonUtils.GSON.toJson(new CursorAck(key, CursorAck.Type.ACK)));
            }
            LogUtils.log(3, "TcrSessionImpl", "onReceiveCdMsg() img(" + hotspot_x + "," + hotspot_y + ") isImgDataEmpty=" + isImgDataEmpty);
            notifyEvent(TcrSession.Event.CURSOR_IMAGE_INFO, new CursorImageInfo(bitmap, hotspot_x, hotspot_y));
        }
    }

    @SuppressWarnings("SwitchIntDef")
    private void onReceiveAckOrCgMsg(String label, JsonObject data) {
        // A message without a "type" primitive is logged and dropped.
        final JsonPrimitive typePrimitive = data.getAsJsonPrimitive("type");
        if (typePrimitive == null) {
            LogUtils.log(5, "TcrSessionImpl", "onReceiveAckOrCgMsg() not handle. jsonPrimitive=null. label=" + label + " data=" + data);
            return;
        }
        final String type = typePrimitive.getAsString();
        boolean isHandled = true;
        switch (type) {
            case "user_update": {
                ServerMediaAck serverMediaAck = JsonUtils.fromJsonObject(data, ServerMediaAck.class);
                if (serverMediaAck == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveAckOrCgMsg() not handle. ServerMediaAck fromJson fail. data=" + data);
                    break;
                }
                final String sdp = "receive ServerMediaAck set remote offer:" + SdpUtils.escapeNewlines(serverMediaAck.sdp);
                LogUtils.log(3, "TcrSessionImpl[SDP]", sdp);
                TcrReporter.Holder.INSTANCE.reportLog(sdp);
                // A "user_update" carries a remote offer, while "user_sdk_update" carries an
                // answer. Both are applied to the same peer connection.
                mPeerConnectionClient.setRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, serverMediaAck.sdp));
                break;
            }
            case "user_sdk_update": {
                ClientMediaAck clientMediaAck = JsonUtils.fromJsonObject(data, ClientMediaAck.class);
                if (clientMediaAck == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveAckOrCgMsg() not handle. ClientMediaAck fromJson fail. data=" + data);
                    break;
                }
                final String sdp = "receive ClientMediaAck set remote answer:" + SdpUtils.escapeNewlines(clientMediaAck.sdp);
                LogUtils.log(3, "TcrSessionImpl[SDP]", sdp);
                TcrReporter.Holder.INSTANCE.reportLog(sdp);
                mPeerConnectionClient.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, clientMediaAck.sdp));
                break;
            }
            case "cursor_state": {
                CursorStateResponse cursorResp = JsonUtils.fromJsonObject(data, CursorStateResponse.class);
                if (cursorResp == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveAckOrCgMsg() CursorState fromJson fail. data=" + data);
                    break;
                }
                CursorState cursorState = new CursorState(CursorStateResponse.getState(cursorResp.state));
                notifyEvent(TcrSession.Event.CURSOR_STATE_CHANGE, cursorState);
                break;
            }
            case "submit_seat_change": {
                final String jsonMsg = data.toString();
                LogUtils.log(3, "TcrSessionImpl", "onSubmitSeatChange:" + jsonMsg);
                AckGuestApplyResp resp = JsonUtils.fromJson(jsonMsg, AckGuestApplyResp.class, true);
                if (resp == null) {
                    LogUtils.error("TcrSessionImpl", "onSubmitSeatChange() fromJson fail.");
                    break;
                }
                RoleApplyInfo roleApplyInfo = new RoleApplyInfo(resp.userID,
                        resp.role.equals(MultiUser.Role.PLAYER.toString()) ? MultiUser.Role.PLAYER : MultiUser.Role.VIEWER, resp.seatIndex);
                notifyEvent(TcrSession.Event.MULTI_USER_ROLE_APPLY, roleApplyInfo);
                break;
            }
            case "sync_seats": {
                final String jsonMsg = data.toString();
                LogUtils.log(4, "TcrSessionImpl", "onSyncSeatInfo:" + jsonMsg);
                AckSyncSeatInfoResp resp = JsonUtils.fromJson(jsonMsg, AckSyncSeatInfoResp.class, true);
                if (resp == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onSyncSeatInfo() fromJson fail.");
                    break;
                }
                List<MultiUser> viewers = new ArrayList<>();
                if (resp.viewers != null) {
                    viewers.addAll(resp.viewers);
                }
                List<MultiUser> players = new ArrayList<>();
                if (resp.players != null) {
                    players.addAll(resp.players);
                }
                // 所有成员
                List<MultiUser> all = new ArrayList<>();
                // Players are listed before viewers. Each member's micStatus must be 0 to 2, and
                // only 2 counts as enabled.
                all.addAll(players);
                all.addAll(viewers);
                String localUserId = mServerSession.userID;

                Map<String, Boolean> userMicMap = new HashMap<>();

                for (int i = 0; i < all.size(); i++) {
                    MultiUser multiUser = all.get(i);
                    int preMuted = multiUser.micStatus;
                    String user = multiUser.userID;
                    if (preMuted < 0 || preMuted > 2) {
                        LogUtils.log(5, "TcrSessionImpl", "setMicStatus() error micStatus:" + preMuted + " for multiUser:" + user);
                        continue;
                    }
                    boolean enable = preMuted == 2;
                    // The local user's status drives the local microphone through
                    // setLocalAudioEnabled with setByUser false, while other users go into the
                    // remote track map. For example, with A at 2 and local user B at 0, the map is
                    // {A: true} and local audio is disabled.
                    if (!TextUtils.equals(localUserId, user)) {
                        userMicMap.put(user, enable);
                    } else {
                        TcrSessionImpl.this.setLocalAudioEnabled(enable, false);
                    }
                }
                if (!userMicMap.isEmpty()) {
                    //设置远端音频播放的状态
                    PeerConnectionClient.executor.execute(new RemoteAudioTrackEnabler(mPeerConnectionClient, userMicMap));
                }

                notifyEvent(TcrSession.Event.MULTI_USER_SEAT_INFO,
                        new MultiUserSeatInfo(mServerSession.userID, players, viewers, resp.maxPlayer, resp.playerLeft));
                break;
            }
            case "open_url": {
                // The raw JsonObject is passed to observers without being parsed.
                notifyEvent(TcrSession.Event.OPEN_URL, data);
                break;
            }
            default: {
                isHandled = false;
                LogUtils.log(3, "TcrSessionImpl", "onReceiveAckOrCgMsg() not handle. type=" + type + " label=" + label + " data=" + data);
                break;
            }
        }
        if (isHandled) {
            LogUtils.log(3, "TcrSessionImpl", "onReceiveAckOrCgMsg() handle. type=" + type + " data=" + data);
        }
    }

    private void onReceiveHbMsg(String msg) {
        // The heartbeat form is tried first. The rtt is the current time minus the response
        // timestamp, so a timestamp of 1000 received at 1045 gives 45 ms.
        final HeartBeatResponse hbData = JsonUtils.fromJson(msg, HeartBeatResponse.class, true);
        if (hbData != null && hbData.isValid()) {
            final long currentTime = System.currentTimeMillis();
            final PerfValue perfValues = PerfValueCollector.Holder.INSTANCE.perfValues;
            perfValues.rtt = (currentTime - hbData.timestamp);
            if (!TextUtils.equals(mToken, hbData.token)) {
                mToken = hbData.token;
                LogUtils.log(4, "TcrSessionImpl", "handleHeartBeatResponse() set mToken");
            }
            return;
        }

        final DisconnectResponse disconnectData = JsonUtils.fromJson(msg, DisconnectResponse.class, true);
        if (disconnectData != null && disconnectData.isValid()) {
            final int reason;
            // Disconnect codes chain into doStop's report mapping: code 0 gives 104003 (game_stop
            // 0), 1 gives 104002 (1), 2 gives 104004 (2), and any other code gives 104001 (9).
            switch (disconnectData.code) {
                case 0:
                    reason = 104003;
                    break;
                case 1:
                    reason = 104002;
                    break;
                case 2:
                    reason = 104004;
                    break;
                default:
                    reason = 104001;
            }
            this.doStop(reason, "handleDisconnectResponse() " + disconnectData.message);
            return;
        }

        LogUtils.log(2, "TcrSessionImpl", "onReceiveHbMsg() not handle. msg=" + msg);
    }

    private void onReceiveKmMsg(String msg) {
        final KmRemoteDeviceEnv data = JsonUtils.fromJson(msg, KmRemoteDeviceEnv.class, false);
        if (data != null) {
            // An identical payload is dropped. A new one is stored even if it fails isValid(), and
            // only a valid one updates cpu and gpu and raises REMOTE_DESKTOP_INFO.
            if (data.equals(mKmPcEnv)) {
                return;
            }
            mKmPcEnv = data;
            if (data.isValid()) {
                final PerfValue perfValues = PerfValueCollector.Holder.INSTANCE.perfValues;
                perfValues.cpu = data.cpu;
                perfValues.gpu = data.gpu;
                mRemoteDesktopInfo = new RemoteDesktopInfo(
                        data.cursorShowing, data.left, data.top, data.width, data.height);
                notifyEvent(TcrSession.Event.REMOTE_DESKTOP_INFO, mRemoteDesktopInfo);
            }
            LogUtils.log(2, "TcrSessionImpl", "onReceiveKmMsg() handled. KmPcEnv data=" + msg);
        } else {
            LogUtils.log(5, "TcrSessionImpl", "onReceiveKmMsg() not handled. data=" + msg);
        }
    }

    private void onReceiveSvrMsg(String msg) {
        final SvEvent svEvent = JsonUtils.fromJson(msg, SvEvent.class, true);
        // The type must be non-empty and data present. Most types forward data to observers as a
        // JSON string.
        if (svEvent == null || TextUtils.isEmpty(svEvent.type) || svEvent.data == null) {
            LogUtils.log(5, "TcrSessionImpl", "onReceiveSvrMsg() SvEvent parse fail. msg=" + msg);
            return;
        }
        final String svEventDataMsg = svEvent.data.toString();
        switch (svEvent.type) {
            case "game_start_complete":
                notifyEvent(TcrSession.Event.GAME_START_COMPLETE, svEventDataMsg);
                break;
            case "auto_login":
                final AutoLoginResp autoLoginData = JsonUtils.fromJson(svEventDataMsg, AutoLoginResp.class, true);
                if (autoLoginData == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveSvrMsg() AutoLoginResp fromJson fail. data=" + svEventDataMsg);
                    return;
                }
                this.notifyEvent(TcrSession.Event.START_AUTO_LOGIN, autoLoginData.status);
                break;
            case "camera_status":
                notifyEvent(TcrSession.Event.CAMERA_STATUS_CHANGED, svEventDataMsg);
                break;
            case "archive_save_status":
                notifyEvent(TcrSession.Event.ARCHIVE_SAVE_STATUS, svEventDataMsg);
                break;
            case "archive_load_status":
                notifyEvent(TcrSession.Event.ARCHIVE_LOAD_STATUS, svEventDataMsg);
                break;
            case "hit_input":
                LogUtils.log(3, "TcrSessionImpl", "onReceiveSvrMsg() HitInput =" + svEventDataMsg);
                notifyEvent(TcrSession.Event.INPUT_STATE_CHANGE, svEventDataMsg);
                break;
            case "game_stopped":
                notifyEvent(TcrSession.Event.GAME_PROCESS_STOPPED, svEventDataMsg);
                break;
            case "metric_sig_key":
                MetricSigKey metricSigKey = JsonUtils.fromJson(svEventDataMsg, MetricSigKey.class, true);
                if (metricSigKey == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveSvrMsg() MetricSigKey fromJson fail. data=" + svEventDataMsg);
                    return;
                }
                LogUtils.log(3, "TcrSessionImpl", "onReceiveSvrMsg() sigKey received");
                // Replaces the reporter's signature key, which start() first took from the server
                // session.
                TcrReporter.Holder.INSTANCE.signatureKey = metricSigKey.sigKey;
                break;
            case "screen_config_change":
                ScreenConfig screenConfig = JsonUtils.fromJson(svEventDataMsg, ScreenConfig.class, true);
                if (screenConfig == null) {
                    LogUtils.log(5, "TcrSessionImpl", "onReceiveSvrMsg() EventScreenConfig fromJson fail. data=" + svEventDataMsg);
                    return;
                }
                // When the server sends no degree, one is derived as in start(): "portrait" gives
                // "0_degree", and anything else gives "90_degree".
                if (screenConfig.degree == null) {
                    screenConfig.degree = TextUtils.equals("portrait", screenConfig.orientation) ? "0_degree" : "90_degree";
                }
                LogUtils.log(3, "TcrSessionImpl", "onReceiveSvrMsg() EventScreenConfig =" + svEventDataMsg);
                TcrReporter.Holder.INSTANCE.reportLog("screen config:" + svEventDataMsg);
                notifyEvent(TcrSession.Event.SCREEN_CONFIG_CHANGE, screenConfig);
                break;
            case "client_input_status_changed":
                notifyEvent(TcrSession.Event.INPUT_STATUS_CHANGED, svEventDataMsg);
                break;
            case "mic_status":
                notifyEvent(TcrSession.Event.MIC_STATUS_CHANGED, svEventDataMsg);
                break;
            default:
                LogUtils.log(3, "TcrSessionImpl", "onReceiveSvrMsg() not handle. type =" + svEvent.type);
        }
    }

    public final void notifyIfConnectedAndChannelOpen() {
        // Each call that finds both conditions true emits another STATE_CONNECTED, with no guard
        // against repeats.
        if (isConnectedAndChannelOpen()) {
            LogUtils.log(4, "TcrSessionImpl", "notifyIfConnectedAndChannelOpen()");
            notifyEvent(TcrSession.Event.STATE_CONNECTED, null);
        }
    }

    public final boolean isConnectedAndChannelOpen() {
        return mState == SessionState.CONNECTED && mIsDataChannelOpen;
    }

    public final void initLowFpsDetector(TcrSessionConfig config) {
        final int lowFpsThresholdCount = config.lowFpsThresholdCount;
        final int lowFpsThresholdDuration = config.lowFpsThresholdDuration;
        // Both settings must be 0 or more. A value of -1 leaves low-fps detection off for this
        // session.
        if (lowFpsThresholdCount > -1 && lowFpsThresholdDuration > -1) {
            final LowFpsDetector detector = LowFpsDetector.Holder.INSTANCE;
            final LowFpsDetector.Listener listener = new LowFpsListener();
            synchronized (detector) {
                detector.detectItems.add(new LowFpsDetector.DetectItem(lowFpsThresholdCount, lowFpsThresholdDuration, 0, listener));
            }
        }
    }

    /**
     * Notified by the low fps check in mInternalObserver.
     */
    private final class LowFpsListener implements LowFpsDetector.Listener {
        void onLowFps() {
            // The low-fps event reaches observers only while connected with the channel open, and
            // its parameter is "".
            if (!isConnectedAndChannelOpen()) {
                LogUtils.log(3, "TcrSessionImpl", "initLowFpsDetector() onEvent() mState=" + mState + " mIsDataChannelOpen=" + mIsDataChannelOpen);
            } else {
                notifyEvent(TcrSession.Event.CLIENT_LOW_FPS, "");
            }
        }
    }

    public final boolean checkStateDuringReconnection(String when) {
        // Returns true, meaning the caller should abort, when the state is no longer RECONNECTING.
        // In that case it has already ended the session, and a session already CLOSED makes doStop
        // return early.
        boolean stateOk = mState == SessionState.RECONNECTING;
        if (!stateOk) {
            LogUtils.log(5, "TcrSessionImpl", "checkStateDuringReconnection() stage=" + when + " mState=" + mState);
            if (mState != SessionState.CLOSED) {
                LogUtils.error("TcrSessionImpl", "checkStateDuringReconnection() unexpected mState!");
            }
            onReconnectFailure("checkStateDuringReconnection() mState=" + mState);
        }
        return !stateOk;
    }

    public final void onReconnectFailure(String reason) {
        // Reason 104006 is reported as game_stop 5.
        this.doStop(104006, "onReconnectFailure() reason=" + reason);
    }
}
