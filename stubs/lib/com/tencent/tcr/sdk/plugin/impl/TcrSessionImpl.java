// Stand-in for the TCR SDK plugin's session (com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl): the tree's
// copy (src/main/java/com/tencent/tcr/sdk/plugin/impl/TcrSessionImpl.java) runs on the SDK's WebRTC
// fork and native code. This one is built instead. It has no remote device: its client session is the
// base64 of a JSON of this device, start "connects" at once, and input (touches, keys, location) is
// recorded and logged with the tag "TcrStandIn". Features the app doesn't use throw
// UnsupportedOperationException.
package com.tencent.tcr.sdk.plugin.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.CustomDataChannel;
import com.tencent.tcr.sdk.api.Gamepad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.LoginHelper;
import com.tencent.tcr.sdk.api.MotionSensor;
import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.AudioSink;
import com.tencent.tcr.sdk.api.TouchScreen;
import com.tencent.tcr.sdk.api.VideoSink;
import com.tencent.tcr.sdk.api.data.MultiUser;
import com.tencent.tcr.sdk.api.data.StatsInfo;
import com.tencent.tcr.sdk.api.view.TcrRenderView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Events go to the config's observer on the main thread: STATE_INITED with the client session when
 * made, STATE_CONNECTED then PROXY_RELAY_AVAILABLE (the relay profile) after start, CLIENT_STATS each second while connected and streaming, and
 * CLIENT_IDLE when no input came for the config's idle threshold.
 */
public class TcrSessionImpl implements TcrSession {

    private static final String TAG = TcrSdk.TAG;

    public final TcrSessionConfig config;
    public final String requestId = UUID.randomUUID().toString();
    public final String clientSession;
    public String serverSession;
    public boolean connected;
    public boolean streaming = true;
    public boolean released;
    public boolean localVideoEnabled;
    public String localVideoProfile;
    public String remoteVideoProfile;
    public TcrRenderView renderView;

    /** Recorded input, oldest first: "touch type id x,y", "key code down|up" and "location lng,lat". */
    public final List<String> inputLog = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable idle = () -> emit(Event.CLIENT_IDLE, null);
    private long statsDue;
    private final Runnable stats = new Runnable() {
        @Override
        public void run() {
            long late = SystemClock.uptimeMillis() - statsDue;
            if (streaming) {
                int fps = renderView == null ? 0 : renderView.framesInLastSecond();
                emit(Event.CLIENT_STATS, new StatsInfo(Math.max(late, 0), fps));
            }
            scheduleStats();
        }
    };

    private final Keyboard keyboard = (keyCode, down) -> input("key " + keyCode + (down ? " down" : " up"));

    private final TouchScreen touchScreen = (x, y, eventType, pointerId, width, height, timestamp) ->
            input(String.format(Locale.ENGLISH, "touch %d %d %.0f,%.0f in %dx%d",
                    eventType, pointerId, x, y, width, height));

    private final MotionSensor motionSensor = (longitude, latitude) ->
            input("location " + longitude + "," + latitude);

    public TcrSessionImpl(TcrSessionConfig config) {
        this.config = config;
        this.clientSession = makeClientSession();
        main.post(() -> emit(Event.STATE_INITED, clientSession));
    }

    private String makeClientSession() {
        JSONObject json = new JSONObject();
        try {
            json.put("request_id", requestId);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private void emit(Event event, Object data) {
        if (released || config.observer == null) return;
        TcrSdk.getInstance().log(Log.DEBUG, TAG, "event " + event);
        config.observer.onEvent(event, data);
    }

    private void input(String entry) {
        if (released) return;
        inputLog.add(entry);
        TcrSdk.getInstance().log(Log.INFO, TAG, entry);
        restartIdleTimer();
    }

    private void restartIdleTimer() {
        main.removeCallbacks(idle);
        if (connected && config.idleThreshold > 0) {
            // As the SDK: never less than 5 s.
            main.postDelayed(idle, Math.max(config.idleThreshold, 5000L));
        }
    }

    private void scheduleStats() {
        statsDue = SystemClock.uptimeMillis() + 1000;
        main.postAtTime(stats, statsDue);
    }

    /** Set by TcrSdk.createTcrRenderView; the stats count its frames. */
    public void setRenderView(TcrRenderView view) {
        renderView = view;
    }

    /** False for an empty server session or a released session; otherwise connects on the main thread. */
    @Override
    public boolean start(String serverSession) {
        if (released || serverSession == null || serverSession.isEmpty()) return false;
        this.serverSession = serverSession;
        main.post(() -> {
            if (released) return;
            connected = true;
            emit(Event.STATE_CONNECTED, null);
            // The relay node for the net proxy: base64 of the session it belongs to.
            emit(Event.PROXY_RELAY_AVAILABLE, relayProfile());
            restartIdleTimer();
            main.removeCallbacks(stats);
            scheduleStats();
        });
        return true;
    }

    private String relayProfile() {
        JSONObject json = new JSONObject();
        try {
            json.put("request_id", requestId);
            json.put("server_session", serverSession);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public Keyboard getKeyboard() {
        return keyboard;
    }

    @Override
    public TouchScreen getTouchScreen() {
        return touchScreen;
    }

    @Override
    public MotionSensor getMotionSensor() {
        return motionSensor;
    }

    @Override
    public void setLocalVideoProfile(int width, int height, int fps, int minBitrate, int maxBitrate,
            boolean isFrontCamera) {
        localVideoProfile = width + "x" + height + "@" + fps + " " + minBitrate + "-" + maxBitrate + "kbps"
                + (isFrontCamera ? " front" : " back");
        TcrSdk.getInstance().log(Log.INFO, TAG, "local video " + localVideoProfile);
    }

    /** Applies the profile and hands it back as JSON on the main thread. */
    @Override
    public void setRemoteVideoProfile(int fps, int minBitrate, int maxBitrate, AsyncCallback<String> callback) {
        if (released) {
            main.post(() -> callback.onFailure(-1, "session released"));
            return;
        }
        remoteVideoProfile = String.format(Locale.ENGLISH,
                "{\"fps\":%d,\"min_bitrate\":%d,\"max_bitrate\":%d}", fps, minBitrate, maxBitrate);
        String applied = remoteVideoProfile;
        main.post(() -> callback.onSuccess(applied));
    }

    @Override
    public void setEnableLocalVideo(boolean enableLocalVideo) {
        localVideoEnabled = enableLocalVideo;
        TcrSdk.getInstance().log(Log.INFO, TAG, "local video " + (enableLocalVideo ? "on" : "off"));
    }

    /** Stops the timers; no more events are sent. */
    @Override
    public void release() {
        released = true;
        connected = false;
        main.removeCallbacksAndMessages(null);
        TcrSdk.getInstance().log(Log.INFO, TAG, "release");
    }

    @Override
    public void pauseStreaming() {
        streaming = false;
    }

    @Override
    public void resumeStreaming() {
        streaming = true;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    // Not used by the app; the stand-in has no remote device to carry them out.

    @Override
    public void setEnableAudioPlaying(boolean enable) {
        throw unsupported();
    }

    @Override
    public void syncRoomInfo() {
        throw unsupported();
    }

    @Override
    public Mouse getMouse() {
        throw unsupported();
    }

    @Override
    public Gamepad getGamepad() {
        throw unsupported();
    }

    @Override
    public LoginHelper getLoginHelper() {
        throw unsupported();
    }

    @Override
    public void setDisableCloudInput(boolean disable) {
        throw unsupported();
    }

    @Override
    public void setRemoteDesktopResolution(int width, int height) {
        throw unsupported();
    }

    @Override
    public void setEnableLocalAudio(boolean enableLocalAudio) {
        throw unsupported();
    }

    @Override
    public void setVideoSink(VideoSink videoSink) {
        throw unsupported();
    }

    @Override
    public void setAudioSink(AudioSink audioSink) {
        throw unsupported();
    }

    @Override
    public void sendCustomAudioData(ByteBuffer pcm, long timestamp) {
        throw unsupported();
    }

    @Override
    public void setRemoteAudioPlayProfile(float gain) {
        throw unsupported();
    }

    @Override
    public CustomDataChannel createCustomDataChannel(int selfDefinedDataCodec, CustomDataChannel.Observer observer) {
        throw unsupported();
    }

    @Override
    public void pasteText(String str) {
        throw unsupported();
    }

    @Override
    public void restartCloudApp() {
        throw unsupported();
    }

    @Override
    public void requestChangeSeat(String name, MultiUser.Role experienceGroup, int seatIndex,
            AsyncCallback<Void> callback) {
        throw unsupported();
    }

    @Override
    public void changeSeat(String name, MultiUser.Role experienceGroup, int seatIndex, AsyncCallback<Void> callback) {
        throw unsupported();
    }

    @Override
    public void setMicMute(String name, int mute, AsyncCallback<Void> callback) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not available in the cloud phone stand-in");
    }
}
