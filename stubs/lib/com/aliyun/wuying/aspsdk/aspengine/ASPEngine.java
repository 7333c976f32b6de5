package com.aliyun.wuying.aspsdk.aspengine;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wuying cloud phone SDK's streaming engine, whose work is done by native
 * libraries that a plain JVM can't load. The cloud phone is a remote device shown as a video
 * stream; this engine opens no connection. connect records the connection config and marks the
 * engine connected, the stream surface shows a solid dark rectangle in place of the video, and
 * every input event is kept in {@link #inputEvents} and logged under the tag "AspStandIn", and
 * every message sent on a Lync channel in {@link #lyncMessages}.
 *
 * The listener hears of the connection: connect succeeds with an app id and a token (the
 * ticket), else fails with BAD_PARAMETER; a network loss while connected disconnects.
 */
public class ASPEngine implements IASPEngine {

    private static final String TAG = "AspStandIn";

    /** Colour drawn on the stream surface in place of the remote screen. */
    private static final int PLACEHOLDER_COLOR = Color.rgb(0x1A, 0x1A, 0x1A);

    public final Application application;
    public final boolean lowLatency;
    public final boolean hardwareDecode;

    /** The native engine; there is none here, so it stays null and surface sizes are only logged. */
    public EngineDji engineDji = null;

    /** Every input event handed to the engine, copied, oldest first. */
    public final List<InputEvent> inputEvents = new ArrayList<>();

    /** Every message sent on a Lync channel, as "channel name: message", oldest first. */
    public final List<String> lyncMessages = new ArrayList<>();

    public final List<DataChannel> dataChannels = new ArrayList<>();
    public final List<LyncChannel> lyncChannels = new ArrayList<>();
    public final List<IIMEListener> imeListeners = new ArrayList<>();
    public final List<ICursorListener> cursorListeners = new ArrayList<>();

    public IASPEngineListener engineListener;
    public IResolutionUpdateListener resolutionListener;
    public IGestureListener gestureListener;
    public IClipboardListener clipboardListener;
    public IClipCursorListener clipCursorListener;
    public IASPEngineTraceListener traceListener;
    public ISurfaceHandler surfaceHandler;

    public ConnectionConfig connectionConfig;
    public String sessionToken;
    public boolean started;
    public boolean connected;
    public boolean paused;
    public boolean networkAvailable = true;

    public int width;
    public int height;
    public int viewportWidth;
    public int viewportHeight;
    public int viewportScale;
    public float scaleFactor = 1f;
    public int volume;
    public boolean debugMode;
    public String language;
    public boolean micEnabled;
    public boolean audioEnabled = true;
    public boolean muted;
    public boolean lowLatencyMode;
    public ASPMouseMode mouseMode;

    /** Overlay surface (setSurfaceView) and stream surface (attachSurfaceView). */
    public SurfaceView agSurfaceView;
    public SurfaceView streamSurfaceView;

    public ASPEngine(Application application, boolean lowLatency, boolean hardwareDecode) {
        this.application = application;
        this.lowLatency = lowLatency;
        this.hardwareDecode = hardwareDecode;
        this.lowLatencyMode = lowLatency;
        Log.i(TAG, "engine created, lowLatency " + lowLatency + ", hardwareDecode " + hardwareDecode);
    }

    /** Network monitor report: 1 when a network became available, 0 when it was lost. */
    public static void notifyNetworkChange(ASPEngine engine, int available, NetworkMonitor.NetworkInfo networkInfo) {
        engine.networkAvailable = available == 1;
        Log.i(TAG, "network " + (engine.networkAvailable ? "available" : "lost") + ": " + networkInfo);
        if (!engine.networkAvailable && engine.connected) {
            engine.connected = false;
            if (engine.engineListener != null) {
                engine.engineListener.onDisconnected(ErrorCode.ERROR.value);
            }
        }
    }

    /** From VideoSurfaceCallback: false when the stream surface was created, true when destroyed. */
    public void onVideoSurfaceChanged(boolean destroyed) {
        Log.i(TAG, "stream surface " + (destroyed ? "destroyed" : "created"));
        if (!destroyed) {
            drawPlaceholder();
        }
    }

    /** From AgSurfaceCallback: false when the overlay surface was created, true when destroyed. */
    public void onAgSurfaceChanged(boolean destroyed) {
        Log.i(TAG, "overlay surface " + (destroyed ? "destroyed" : "created"));
    }

    /** Fills the stream surface with the placeholder colour, if it is there and valid. */
    private void drawPlaceholder() {
        SurfaceView view = streamSurfaceView;
        if (view == null || view.getHolder().getSurface() == null || !view.getHolder().getSurface().isValid()) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(PLACEHOLDER_COLOR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private boolean record(InputEvent copy, String what) {
        synchronized (inputEvents) {
            inputEvents.add(copy);
        }
        Log.d(TAG, what + ": " + copy);
        return connected;
    }

    @Override
    public void setEngineListener(IASPEngineListener engineListener) {
        this.engineListener = engineListener;
    }

    @Override
    public void setResolutionListener(IResolutionUpdateListener resolutionListener) {
        this.resolutionListener = resolutionListener;
    }

    @Override
    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
        Log.i(TAG, "resolution " + width + "x" + height);
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startEngine() {
        started = true;
        Log.i(TAG, "engine started");
    }

    @Override
    public void resume() {
        paused = false;
        Log.i(TAG, "resumed");
        drawPlaceholder();
    }

    @Override
    public void pause() {
        paused = true;
        Log.i(TAG, "paused");
    }

    /**
     * Called as a stream view is bound to the engine (StreamView's delegate, before it registers its
     * channels); there are no native resources here, so the connection and its channels stay as they were.
     */
    @Override
    public void release() {
        Log.i(TAG, "released");
    }

    @Override
    public void sendMotionEvent(MotionEvent event) {
        record(MotionEvent.obtain(event), "motion");
    }

    @Override
    public boolean dispatchMotionEvent(MotionEvent event) {
        return record(MotionEvent.obtain(event), "touch");
    }

    @Override
    public void sendMouseEvent(MotionEvent event, boolean rightButtonPressed) {
        record(MotionEvent.obtain(event), rightButtonPressed ? "mouse (right button)" : "mouse");
    }

    @Override
    public boolean sendKeyEvent(KeyEvent keyEvent) {
        return record(new KeyEvent(keyEvent), "key");
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return record(new KeyEvent(event), "key " + keyCode);
    }

    @Override
    public void sendPointerEvent(MotionEvent motionEvent, int deviceType) {
        record(MotionEvent.obtain(motionEvent), "pointer " + deviceType);
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void setDebugMode(boolean enable) {
        this.debugMode = enable;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    /** Key codes the stream carries: every code KeyEvent knows. */
    @Override
    public boolean isSupported(int keyCode) {
        return keyCode > KeyEvent.KEYCODE_UNKNOWN && keyCode <= KeyEvent.getMaxKeyCode();
    }

    /** No capability of the native engine is available here. */
    @Override
    public boolean hasCapability(int cap) {
        return false;
    }

    @Override
    public boolean checkSupport(int feature) {
        return false;
    }

    @Override
    public void connect(ConnectionConfig connConfig) {
        connectionConfig = connConfig;
        if (connConfig.appId == null || connConfig.appId.isEmpty() || connConfig.token == null || connConfig.token.isEmpty()) {
            connected = false;
            Log.w(TAG, "connect failed: no app id or token");
            if (engineListener != null) {
                engineListener.onConnectionFailure(ErrorCode.BAD_PARAMETER.value, "no app id or token");
            }
            return;
        }
        connected = true;
        Log.i(TAG, "connected to app " + connConfig.appId + " (" + connConfig.clientType + "), "
                + dataChannels.size() + " data and " + lyncChannels.size() + " lync channels");
        drawPlaceholder();
        if (engineListener != null) {
            engineListener.onConnectionSuccess(connConfig.appId.hashCode());
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    @Override
    public void mute() {
        muted = true;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setSessionToken(String token) {
        sessionToken = token;
    }

    @Override
    public void setGestureListener(IGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void setClipboardListener(IClipboardListener clipboardListener) {
        this.clipboardListener = clipboardListener;
    }

    @Override
    public void setImeListener(IIMEListener imeListener) {
        if (!imeListeners.contains(imeListener)) {
            imeListeners.add(imeListener);
        }
    }

    @Override
    public void removeImeListener(IIMEListener imeListener) {
        imeListeners.remove(imeListener);
    }

    @Override
    public void setCursorListener(ICursorListener cursorListener) {
        if (!cursorListeners.contains(cursorListener)) {
            cursorListeners.add(cursorListener);
        }
    }

    @Override
    public void removeCursorListener(ICursorListener cursorListener) {
        cursorListeners.remove(cursorListener);
    }

    @Override
    public void setTraceListener(IASPEngineTraceListener traceListener) {
        this.traceListener = traceListener;
    }

    @Override
    public void setClipCursorListener(IClipCursorListener clipCursorListener) {
        this.clipCursorListener = clipCursorListener;
    }

    /** The overlay surface; its size changes reach engineDji through AgSurfaceCallback. */
    @Override
    public void setSurfaceView(SurfaceView view) {
        agSurfaceView = view;
        view.getHolder().addCallback(new AgSurfaceCallback(this));
    }

    @Override
    public void setSurfaceHandler(ISurfaceHandler surfaceHandler) {
        this.surfaceHandler = surfaceHandler;
    }

    @Override
    public boolean setMouseMode(ASPMouseMode mode) {
        mouseMode = mode;
        return true;
    }

    /** Drops the recorded input. */
    @Override
    public void clearCache() {
        synchronized (inputEvents) {
            inputEvents.clear();
        }
    }

    /** The stream surface, where the placeholder is drawn whenever it is (re)created. */
    @Override
    public void attachSurfaceView(SurfaceView surfaceView) {
        streamSurfaceView = surfaceView;
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
        drawPlaceholder();
    }

    @Override
    public void setLowLatencyMode(boolean enabled) {
        lowLatencyMode = enabled;
    }

    @Override
    public boolean registerLyncChannel(LyncChannel channel) {
        if (lyncChannels.contains(channel)) {
            return false;
        }
        lyncChannels.add(channel);
        Log.i(TAG, "lync channel " + channel.name + " registered");
        return true;
    }

    /** Keeps and logs the message; it was sent when the channel is registered and the engine connected. */
    @Override
    public boolean sendLyncMessage(LyncChannel channel, String message) {
        synchronized (lyncMessages) {
            lyncMessages.add(channel.name + ": " + message);
        }
        boolean sent = connected && lyncChannels.contains(channel);
        Log.i(TAG, "lync " + channel.name + (sent ? "" : " (not sent)") + ": " + message);
        return sent;
    }

    @Override
    public boolean registerDataChannel(DataChannel channel) {
        if (dataChannels.contains(channel)) {
            return false;
        }
        dataChannels.add(channel);
        Log.i(TAG, "data channel " + channel.getChannelName() + " registered");
        return true;
    }

    @Override
    public void setViewport(int viewPortWidth, int viewPortHeight, int scale) {
        viewportWidth = viewPortWidth;
        viewportHeight = viewPortHeight;
        viewportScale = scale;
    }

    @Override
    public void applyConfig() {
        Log.i(TAG, "config applied: viewport " + viewportWidth + "x" + viewportHeight
                + ", language " + language + ", audio " + audioEnabled + ", mic " + micEnabled);
    }
}
