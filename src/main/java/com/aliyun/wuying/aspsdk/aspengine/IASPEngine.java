/*
 * Public contract of the streaming engine. It covers listener setters, connection and lifecycle
 * calls, and forwarding of motion, mouse, key and pointer input. It also covers audio, display and
 * viewport settings, and registration of Lync and data channels. The nested Builder gathers the
 * lowLatency and hardwareDecode flags and passes them, with the Application, to the ASPEngine
 * constructor.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

public interface IASPEngine {

    void setEngineListener(IASPEngineListener engineListener);

    void setResolutionListener(IResolutionUpdateListener resolutionListener);

    void setResolution(int width, int height);

    void setScaleFactor(float scaleFactor);

    void startEngine();

    void resume();

    void pause();

    void release();

    void sendMotionEvent(MotionEvent event);

    boolean dispatchMotionEvent(MotionEvent event);

    void sendMouseEvent(MotionEvent event, boolean rightButtonPressed);

    boolean sendKeyEvent(KeyEvent keyEvent);

    boolean dispatchKeyEvent(int keyCode, KeyEvent event);

    void setVolume(int volume);

    void setDebugMode(boolean enable);

    void setLanguage(String language);

    boolean isSupported(int keyCode);

    boolean hasCapability(int cap);


    void connect(ConnectionConfig connConfig);

    boolean isConnected();

    void setMicEnabled(boolean enabled);

    void setAudioEnabled(boolean enabled);

    void mute();

    boolean isMuted();

    void setSessionToken(String token);

    void setGestureListener(IGestureListener gestureListener);

    void setClipboardListener(IClipboardListener clipboardListener);

    void setImeListener(IIMEListener imeListener);

    void setCursorListener(ICursorListener cursorListener);

    void setTraceListener(IASPEngineTraceListener traceListener);

    void removeCursorListener(ICursorListener cursorListener);

    void removeImeListener(IIMEListener imeListener);

    void setClipCursorListener(IClipCursorListener clipCursorListener);

    void setSurfaceView(SurfaceView view);

    void setSurfaceHandler(ISurfaceHandler surfaceHandler);

    boolean checkSupport(int feature);

    boolean setMouseMode(ASPMouseMode mode);

    void clearCache();

    void attachSurfaceView(SurfaceView surfaceView);

    void setLowLatencyMode(boolean enabled);

    boolean registerLyncChannel(LyncChannel channel);

    /**
     * Sends message to the cloud phone on channel, a registered Lync channel; false when it was
     * not sent.
     */
    boolean sendLyncMessage(LyncChannel channel, String message);

    boolean registerDataChannel(DataChannel channel);

    void sendPointerEvent(MotionEvent motionEvent, int deviceType);

    void setViewport(int viewPortWidth, int viewPortHeight, int scale);

    /**
     * Sends the settings made so far to the stream; StreamView calls it after replaying its delegate.
     */
    void applyConfig();


    /**
     * Both public flags default to false, so an untouched Builder builds an engine with low
     * latency and hardware decoding off.
     */
    class Builder {
        public boolean lowLatency;
        public boolean hardwareDecode;

        /**
         * Reads the flags at call time and makes a new ASPEngine on each call, so changing a flag
         * after build leaves an engine already returned unaffected.
         */
        public final IASPEngine build(Application application) {
            return new ASPEngine(application, lowLatency, hardwareDecode);
        }
    }
}
