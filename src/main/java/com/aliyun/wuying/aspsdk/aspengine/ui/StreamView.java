/*
 * Hosts a remote-desktop stream in an Android view: it inflates two surface views and an
 * input-method view, binds an IASPEngine to them, and turns touch, mouse, key, joystick,
 * clipboard, rotation and focus events into engine calls. Until bindEngine runs, engine is null
 * and most handlers drop or ignore input. Settings made before binding are kept in the
 * ASPEngineDelegate and replayed by applyToEngine during bindEngine, while setters called after
 * binding also forward them at once. Touch and mouse paths share a recorded press position and
 * time, guarded by lock, that decide whether a quick tap calls checkSupport. Each layout pass
 * resizes the remote resolution and recomputes a scale that ScaleRunnable applies.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.ASPMouseMode;
import com.aliyun.wuying.aspsdk.aspengine.DataChannel;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineTraceListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipCursorListener;
import com.aliyun.wuying.aspsdk.aspengine.IClipboardListener;
import com.aliyun.wuying.aspsdk.aspengine.IGestureListener;
import com.aliyun.wuying.aspsdk.aspengine.IResolutionUpdateListener;
import com.aliyun.wuying.aspsdk.aspengine.ISurfaceHandler;
import com.aliyun.wuying.aspsdk.aspengine.LyncChannel;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;
import com.aliyun.wuying.aspsdk.utils.MD5;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class StreamView extends FrameLayout {

    private static final String TAG = "StreamView";

    public static final int DEFAULT_FLAGS = 0;

    /** The aspEngine instance that is called **/
    public IASPEngine engine = null;

    /** Overlay surface view **/
    public SurfaceView agSurfaceView = null;

    /** StreamView View window **/
    public SurfaceView streamSurfaceView = null;

    /**
     * Container that receives every touch and is repositioned by onLayout and scaled by
     * ScaleRunnable; taken from the inflated layout in initView.
     */
    public FrameLayout viewContainer = null;

    /** Remote desktop view window width **/
    public final int remoteWidth = -1;

    /** Remote desktop view window height **/
    public final int remoteHeight = -1;

    /**
     * Last vertical position of the scroll-gesture path, -1 when no gesture is in progress; every
     * ACTION_UP resets it.
     */
    public int lastTouchY = -1;

    /**
     * Created once in bindEngine and reused across rebinds; input handlers lock on it while
     * showing the cursor for mouse input and hiding it for anything else.
     */
    public CursorController imeSync = null;

    /**
     * Written by FocusListener; setClientMouseMode only logs it.
     */
    public boolean focused = false;

    public IMEView imeView = null;

    /**
     * Last pointer position from touch or mouse handling; the multi-pointer path sends a mouse
     * move to it, and bindEngine resets both coordinates to zero.
     */
    public float touchX = 0f;

    public float touchY = 0f;

    /**
     * Guards downX, downY and downTime, which press handlers set, releases clear and
     * shouldSyncImeStatus reads.
     */
    public final Object lock = new Object();

    /**
     * Position and time of the press that began the current click; all three are -1 when no press
     * is recorded, and a press is stored only while all three are -1.
     */
    public float downX = -1;

    public float downY = -1;

    public long downTime = -1;

    /**
     * Fetched on first attach and used to register and unregister the accelerometer listener.
     */
    public SensorManager sensorManager = null;

    /**
     * Ids of gamepad or joystick devices already announced to the engine, so repeated add or
     * remove callbacks for one id reach the engine only once.
     */
    public final HashSet joystickDeviceIds = new HashSet();

    /**
     * Because this is 1, onLayout recomputes the resolution and scale on every layout pass instead
     * of only on orientation changes.
     */
    public final float defaultScale = 1F;

    /**
     * Set by setRemoteResolution; lets applyToEngine send the viewport even when a stored
     * dimension is not positive.
     */
    public boolean resolutionSet = false;

    /**
     * Rotation last sent to the engine through setVolume; the sensor listener compares against it
     * so only changes are sent.
     */
    public int lastRotation;

    public GroupController groupController = null;

    /**
     * When true, the touch listener shifts each event by the negated translation of the root view
     * before reading its coordinates.
     */
    public boolean translateMotionEvent = true;

    /**
     * Fixed object registered with the engine as its listener; it forwards to whichever app
     * listener it currently holds.
     */
    public final EngineListenerHolder engineListenerHolder = new EngineListenerHolder();

    /**
     * Fixed object registered with the engine as its trace listener, holding the app's current
     * trace listener.
     */
    public final TraceListenerHolder traceListenerHolder = new TraceListenerHolder();

    /**
     * Keeps settings so bindEngine can replay them to a newly bound engine through applyToEngine.
     */
    public final ASPEngineDelegate engineDelegate = new ASPEngineDelegate();

    public interface IViewConfigurationChangeListener {
    }

    /**
     * Each constructor ends in initView, so the child views and listeners exist once construction
     * returns.
     */
    public StreamView(final Context context) {
        super(context);
        initView(context);
    }

    public StreamView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StreamView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * init view configuration
     * @param context
     */
    public final void initView(final Context context) {
        LogUtil.logInfo(TAG, "aspengine-ui version code: 1");
        LogUtil.logInfo(TAG, "aspengine-ui version name: 3.2.2025101300-android");
        // With no inflater the method stops here, leaving every child view and listener unset.
        LayoutInflater inflater = LayoutInflater.from(context);

        if (inflater == null) {
            LogUtil.logError(TAG, "Unable to init view due to null reference of LayoutInflater!!!");
            return;
        }

        // Inflates into this view itself, so the ids below are looked up among its own children.
        inflater.inflate(R.layout.stream_view, this, true);
        agSurfaceView = (SurfaceView) findViewById(R.id.ag_surface_view);
        // The overlay surface sits above the stream surface as a media overlay with a translucent
        // format, so only what is drawn on it covers the video.
        agSurfaceView.setZOrderMediaOverlay(true);
        agSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        streamSurfaceView = (SurfaceView) findViewById(R.id.stream_surface_view);
        viewContainer = (FrameLayout) findViewById(R.id.view_container);
        // Kept for rotation queries in bindEngine, onLayout and the sensor listener.
        windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        }

        // Device hot-plug callbacks start at construction, and all touches on the container go to
        // touchListener.
        InputManager inputManager = (InputManager)context.getSystemService(Context.INPUT_SERVICE);
        inputManager.registerInputDeviceListener(inputDeviceListener, null);
        viewContainer.setOnTouchListener(touchListener);

        // Events received under pointer capture reach the engine through CapturedPointerListener.
        setOnCapturedPointerListener(new CapturedPointerListener(this));

        LogUtil.logInfo(TAG, "addClipboardListener");
        if (getContext() != null) {
            ClipboardManager cm = (ClipboardManager) getContext().getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip listener is created once and kept, so attach and detach add and remove the
            // same instance.
            if (clipChangedListener == null) {
                clipChangedListener = new ClipChangedListener(this);
            }
            if (cm != null) {
                LogUtil.logInfo(TAG, "Trying to add PrimaryClipChangedListener");
                // A failure to register is logged and initialization carries on.
                try {
                    cm.addPrimaryClipChangedListener(clipChangedListener);
                } catch (Exception e) {
                    LogUtil.logError(TAG, "Failed to addPrimaryClipChangedListener due to " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                LogUtil.logWarning(TAG, "Unable to add PrimaryClipChangedListener due to CLIPBOARD service not exists!!!");
            }
        }

        imeView = (IMEView) findViewById(R.id.ime_view);
        // FocusListener keeps the input-method view focused and resets the mouse mode on each
        // focus change.
        imeView.setOnFocusChangeListener(new FocusListener(this));

        // Screen diagonal in inches decides whether the mic setting is applied
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        // The diagonal in inches is the hypotenuse of the width and height in inches, pixels
        // divided by dpi per axis; for 1920 by 1080 pixels at 96 dpi that is 20 and 11.25 inches,
        // about 22.9 inches, so it counts as a big screen.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenSize = Math.sqrt(y + x);
        LogUtil.logInfo("AspEngineUtils", "screen size : " + screenSize);
        // Above 20 inches the mic flag stays at its default of false.
        boolean isBigScreen = screenSize > 20;
        LogUtil.logInfo("AspEngineUtils", "this is a big screen device, isBigScreen: " + isBigScreen);
        if (!isBigScreen) {
            ASPEngineDelegate delegate = engineDelegate;
            // On smaller screens the flag is false when the manufacturer string contains "XBH" and
            // true otherwise; applyToEngine later passes it to setMicEnabled.
            if (Build.MANUFACTURER.contains("XBH")) {
                LogUtil.logInfo("AspEngineUtils", "isHongHeScreen");
                delegate.hongHeScreen = false;
            } else {
                delegate.hongHeScreen = true;
            }
            // When run from a constructor engine is still null, so the flag reaches the engine
            // through applyToEngine during bindEngine.
            if (null != engine) {
                engine.setMicEnabled(delegate.hongHeScreen);
            }
        }
        LogUtil.logInfo(TAG, "Init view complete.");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logInfo(TAG, "onConfigurationChanged newConfig: " + newConfig);
        LogUtil.logInfo(TAG, "hideSoftKeyboard " + (imeView != null));
        // Any configuration change hides the soft keyboard; on the main thread the IMEView is
        // hidden directly, otherwise the work is posted to it.
        IMEView ime = imeView;
        if (ime != null) {
            LogUtil.logInfo("IMEView", "hideSoftKeyboard");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ime.setVisibility(View.GONE);
                ime.inputMethodManager.hideSoftInputFromWindow(ime.getWindowToken(), 0);
            } else {
                ime.post(new HideKeyboardRunnable(ime));
            }
        }
    }

    /**
     * Switch to client mouse mode and release pointer capture
     * @param view
     */
    public static void setClientMouseMode(StreamView view) {
        // Returns without touching pointer capture when no engine is bound.
        if (view.engine == null) {
            LogUtil.logError(TAG, "mEngine is null! Check if start() was called.");
            return;
        }
        LogUtil.logInfo(TAG, "request relative mouse mode, enable: false, force close: " + view.focused);
        // Called on every touch and every focus change, so touch input always returns the engine
        // to client mouse mode and ends pointer capture.
        view.engine.setMouseMode(ASPMouseMode.MOUSE_MODE_CLIENT);
        view.releasePointerCapture();
    }

    /**
     * Touch and mouse processing for the stream container.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Routes each touch: mouse-source events go straight to sendMotionEvent and are consumed,
        // a HarmonyOS-style unknown-tool touch becomes a scroll, and all other touches go to
        // dispatchMotionEvent, whose result is returned.
        @Override
        public final boolean onTouch(final View v, final MotionEvent event) {
            setClientMouseMode(StreamView.this);
            IMEView ime = imeView;
            // Stores each ACTION_UP time on the IMEView; an up within 200 ms of the previous one
            // is logged as a double click.
            if (ime != null && event != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (ime.lastClickTime != 0L && event.getEventTime() - ime.lastClickTime < 200L) {
                    LogUtil.logInfo("IMEView", "It is a double click");
                }
                ime.lastClickTime = event.getEventTime();
            }

            if (translateMotionEvent) {
                // The event is changed in place; for a root view translated by (0, -300) the
                // matrix adds 300 to y, so a touch drawn at y 100 is reported as 400.
                Matrix matrix = new Matrix();
                matrix.postTranslate(-getRootView().getTranslationX(), -getRootView().getTranslationY());
                event.transform(matrix);
            }

            touchX = event.getX();
            touchY = event.getY();

            if (engine != null) {
                // Mouse-source events take this path unless both the AspEngineUtils vendor check
                // and its mouse-event test pass; those go down the touch path instead.
                boolean onePointer = (event.getSource() == InputDevice.SOURCE_MOUSE)
                        && (!AspEngineUtils.isXiaomi() || !AspEngineUtils.isMouseEvent(event));

                if (onePointer) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // An ACTION_UP here also ends any scroll gesture in progress.
                        lastTouchY = -1;
                    }
                    engine.sendMotionEvent(event);
                    if (groupController != null) {
                        throw null;
                    }
                    // A button press starts a click only when no earlier press is still recorded.
                    if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                        if (downX == -1 && downY == -1 && downTime == -1) {
                            synchronized (lock) {
                                downX = event.getX();
                                downY = event.getY();
                                downTime = event.getEventTime();
                            }
                        }
                    }

                    // A release that closes a short click calls checkSupport(0xff), and the
                    // recorded press is then cleared for the next click.
                    if (engine != null && event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                        if (shouldSyncImeStatus(event)) {
                            engine.checkSupport(0xff);
                        }
                        clearDownState();
                    }
                    return true;

                } else {
                    // The cursor is shown only for mouse-source input and hidden for touches.
                    if (imeSync != null) {
                        synchronized (imeSync) {
                            if (event.getSource() == InputDevice.SOURCE_MOUSE) {
                                imeSync.showCursor();
                            } else {
                                imeSync.hideCursor();
                            }
                        }
                    }

                    // On an ACTION_DOWN with more than one pointer, outside the OS check, a mouse
                    // move to the last touch position is sent first, stamped with the current
                    // uptime.
                    if (!AspEngineUtils.isHarmonyOs() &&
                            event.getAction() == MotionEvent.ACTION_DOWN &&
                            event.getPointerCount() > 1) {
                        MotionEvent kcopy = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_MOVE, touchX, touchY, 0);
                        kcopy.setSource(InputDevice.SOURCE_MOUSE);
                        engine.sendMouseEvent(kcopy, false);
                        if (groupController != null) {
                            throw null;
                        }
                    }
                    // Treats these touches as vertical scrolling: the first event only stores y;
                    // while connected every later move sends the raw y delta, otherwise a move
                    // counts only beyond 70 pixels and sends 120 or -120. For example a stored y
                    // of 500 and a new y of 420 give -80, so -120 is sent and 420 is stored.
                    if (AspEngineUtils.isHarmonyOs() && event.getSource() == InputDevice.SOURCE_TOUCHSCREEN &&
                            event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
                        float curY = event.getY();
                        if (lastTouchY != -1) {
                            float deltaY = curY - lastTouchY;
                            if (engine.isConnected()) {
                                // lastTouchY is an int, so the stored position loses the fraction
                                // of curY.
                                lastTouchY = (int) curY;
                                engine.setScaleFactor((int) deltaY);
                                if (groupController != null) {
                                    throw null;
                                }
                            } else {
                                if (Math.abs(deltaY) > 70) {
                                    lastTouchY = (int) curY;
                                    int direaction = (int)(deltaY > 0 ? 1 * 120 : -1 * 120);
                                    engine.setScaleFactor(direaction);
                                    if (groupController != null) {
                                        throw null;
                                    }
                                }
                            }
                        } else {
                            lastTouchY = (int) curY;
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            lastTouchY = -1;
                        }
                        // Scroll touches are always consumed and never reach dispatchMotionEvent.
                        return true;
                    }

                    // Other touches go to the engine, and its result becomes the listener's return
                    // value.
                    boolean handled = engine.dispatchMotionEvent(event);
                    if (groupController != null) {
                        throw null;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (downX == -1 && downY == -1 && downTime == -1) {
                            synchronized (lock) {
                                downX = event.getX();
                                downY = event.getY();
                                downTime = event.getEventTime();
                            }
                        }
                    }

                    // Same tap test as the mouse path, keyed on ACTION_UP instead of a button
                    // release.
                    if (engine != null && event.getAction() == MotionEvent.ACTION_UP) {
                        if (shouldSyncImeStatus(event)) {
                            engine.checkSupport(0xff);
                        }
                        clearDownState();
                    }
                    return handled;
                }
            }

            // With no engine bound, touches are not consumed.
            return false;
        }
    };
    /**
     * Announcement of joystick device changes
     */
    public final InputManager.InputDeviceListener inputDeviceListener =
            new InputManager.InputDeviceListener() {

        // Only devices whose sources hold the full gamepad or joystick bits are announced through
        // hasCapability, once per id, under the view's monitor that bindEngine also holds.
        @Override
        public final void onInputDeviceAdded(int deviceId) {
            InputDevice device = InputDevice.getDevice(deviceId);
            if (device == null) {
                LogUtil.logError(TAG, "onInputDeviceAdded : getDevice " + deviceId + "is null");
                return;
            }
            int source = device.getSources();
            boolean isJoystick = isJoystickSource(source);
            LogUtil.logInfo(TAG, "Joystick onInputDeviceAdded: " + isJoystick + ": deviceId:" + deviceId);
            if (isJoystick) {
                synchronized (StreamView.this) {
                    if (engine == null) {
                        return;
                    }

                    if (!joystickDeviceIds.contains(deviceId)) {
                        engine.hasCapability(deviceId);
                        joystickDeviceIds.add(deviceId);
                    }
                }
            }
        }

        // Removal is keyed only on the stored ids: isSupported is called for a known id, which is
        // then forgotten.
        @Override
        public final void onInputDeviceRemoved(int deviceId) {
            LogUtil.logInfo(TAG, "Joystick onInputDeviceRemoved deviceId:" + deviceId);
            synchronized (StreamView.this) {
                if (engine == null) {
                    return;
                }

                if (joystickDeviceIds.contains(deviceId)) {
                    engine.isSupported(deviceId);
                    joystickDeviceIds.remove(deviceId);
                }
            }
        }

        @Override
        public final void onInputDeviceChanged(int deviceId) {
            LogUtil.logInfo(TAG, "Joystick onInputDeviceChanged : " + deviceId);
        }
    };

    /**
     * Set in initView; onLayout, bindEngine and the sensor listener read the display rotation
     * through it.
     */
    public WindowManager windowManager = null;

    /**
     * Created in initView and added to the clipboard service there and on each attach, removed on
     * detach.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = null;

    public void setTranslateMotionEvent(boolean enabled) {
        translateMotionEvent = enabled;
    }

    public void setExtendKeyboardHeight(int extendKeyboardHeight) {
        LogUtil.logInfo(TAG, "setExtendKeyboardHeight " + extendKeyboardHeight);
    }

    /**
     * Set the vertical margin to ensure the desktop window is centered
     */
    public int verticalMargin = 0;

    /**
     * Set the horizontal margin to ensure the desktop window is centered
     */
    public int horizontalMargin = 0;

    /**
     * Null until the first onLayout; afterwards whether the rotation at the last layout was 0 or
     * 180.
     */
    public Boolean lastPortrait = null;

    public final IGestureListener gestureListener = new GestureListener();

    /**
     * Returns true when a press is recorded, currentX - downX and currentY - downY are each below
     * 100 and the time gap is below 200 ms; for example a press at (50, 50, t 1000) and a release
     * at (120, 80, t 1150) give 70, 30 and 150, so it returns true.
     */
    public final boolean shouldSyncImeStatus(MotionEvent event) {
        synchronized (lock) {
            // Any field still at -1 means no press was recorded, so no sync.
            if (downX < 0 || downY < 0 || downTime < 0) {
                return false;
            }
            float currentX = event.getX();
            float currentY = event.getY();
            long currentTime = event.getEventTime();
            LogUtil.logInfo(TAG, "shouldSyncImeStatus: "
                    + "current X,Y,time (" + currentX + ", " + currentY + ", " + currentTime + ")");
            if ((currentX - downX) < 100) {
                if ((currentY - downY) < 100) {
                    if ((currentTime - downTime) < 200) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Set by onGenericMotionEvent when the stick leaves its dead zone; while true, both key
     * handlers drop joystick d-pad keys.
     */
    public boolean joystickActive = false;

    /**
     * Requires every bit of the gamepad or of the joystick source, not just any overlap; a source
     * of SOURCE_GAMEPAD | SOURCE_KEYBOARD passes.
     */
    public final synchronized boolean isJoystickSource(int source) {
        return ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                || ((source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK);
    }

    public final IResolutionUpdateListener resolutionListener = new ResolutionUpdateListener();

    /**
     * Returns quietly when there is no engine, clipboard service, primary clip, first item or
     * text; otherwise hashes the text with MD5 and compares it with the hash stored under
     * clipboardData in the private aspengine preferences, and only a differing hash reaches
     * startEngine.
     */
    public final void syncClipboard() {
        if (engine == null || getContext() == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getContext().getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        try {
            ClipData clipData = null;
            if (!cm.hasPrimaryClip()) {
                return;
            }
            clipData = cm.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return;
            }
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null || TextUtils.isEmpty(item.getText())) {
                return;
            }

            String clipboardStr = item.getText().toString();
            if (TextUtils.isEmpty(clipboardStr)) {
                return;
            }
            // getBytes uses the platform default charset, so the hash depends on it.
            byte[] encodedData = clipboardStr.getBytes();

            if (encodedData == null || encodedData.length <= 0) {
                return;
            }
            String md5CheckSum =  MD5.getMD5(encodedData);

            Context context = getContext().getApplicationContext();
            String key = "clipboardData";
            String md5StrOfLastUpdatedClipData = "";
            if (context != null && !TextUtils.isEmpty(key)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "aspengine", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    md5StrOfLastUpdatedClipData = sharedPreferences
                            .getString(key, "");
                }
            }
            if (TextUtils.isEmpty(md5CheckSum) || md5CheckSum.equals(md5StrOfLastUpdatedClipData)) {
                return;
            }

            // A changed clip triggers startEngine.
            engine.startEngine();
            if (groupController != null) {
                throw null;
            }
            //Notice remote machine to get clipboard data.
            LogUtil.logInfo(TAG, "need to sendClipboardType");
        } catch (Exception e) {
            // Any exception in the sequence is logged and swallowed, so focus handling continues.
            LogUtil.logError(TAG, "Unable to sync clipboard data to remote desktop due to " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Empty listener instances that bindEngine registers with each bound engine.
     */
    public final IClipCursorListener clipCursorListener = new ClipCursorListener();

    public final IClipboardListener clipboardListener = new ClipboardListener();

    /**
     * Bind instance of ASPEngine
     * @param aspEngine the IASPEngine instance.
     */
    public final synchronized void bindEngine(final IASPEngine aspEngine) {
        // Holds the view's monitor throughout. The engine is stored first, then given both
        // surfaces and every listener, then the IME view is moved over, the stored settings are
        // replayed and the current rotation is sent.
        LogUtil.logInfo(TAG, "bind asp engine.");
        touchX = 0f;
        touchY = 0f;

        // Created on the first bind only; setEngine below points it at each newly bound engine.
        if (null == imeSync) {
            imeSync = new CursorController(this);
        }

        engine = aspEngine;
        engine.setSurfaceView(agSurfaceView);

        // When the stored language is "android", ignoring case, the overlay surface is hidden.
        if ("android".equalsIgnoreCase(getASPEngineDelegate().language)) {
            agSurfaceView.setVisibility(View.GONE);
        }

        engine.attachSurfaceView(streamSurfaceView);
        engine.setResolutionListener(resolutionListener);
        engine.setClipboardListener(clipboardListener);
        engine.setClipCursorListener(clipCursorListener);
        engine.setGestureListener(gestureListener);
        engine.setSurfaceHandler(surfaceHandler);
        imeSync.setEngine(engine);

        IMEView ime = imeView;
        IASPEngine boundEngine = engine;
        // Rebinding moves the IMEView: the old engine drops it as IME listener, and the view, its
        // input connection if present and the new engine's IME listener are pointed at the new
        // engine; binding the same engine again skips this.
        IASPEngine previousEngine = ime.engine;
        if (previousEngine != boundEngine) {
            if (previousEngine != null) {
                previousEngine.removeImeListener(ime);
            }
            ime.engine = boundEngine;
            IMEInputConnection connection = ime.inputConnection;
            if (connection != null) {
                connection.engine = boundEngine;
            }
            if (boundEngine != null) {
                boundEngine.setImeListener(ime);
            }
        }

        // Replays every setting collected in engineDelegate, so calls made before binding take
        // effect now.
        ASPEngineDelegate.applyToEngine(engineDelegate);

        if (windowManager != null) {
            // The current rotation is sent through setVolume at bind time; later changes come from
            // the sensor listener.
            lastRotation = windowManager.getDefaultDisplay().getRotation();
            if (null != engine) {
                engine.setVolume(lastRotation);
            }
        }
        engine.clearCache();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        // Regaining window focus pushes a changed local clipboard and hides the cursor; losing
        // focus does neither.
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.logInfo(TAG, "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);

        if (hasWindowFocus) {
            syncClipboard();
        }

        if (imeSync != null && hasWindowFocus) {
            imeSync.hideCursor();
        }
    }

    /**
     * Resets the click state to -1 so the next press is recorded.
     */
    public final void clearDownState() {
        synchronized (lock) {
            downX = -1;
            downY = -1;
            downTime = -1;
        }
    }

    /**
     * Stores the remote size in the delegate for updateScale and later binds, and sends it to a
     * bound engine with frame rate -1. Low-latency mode turns on only when a dimension is 0: 1920
     * by 0 enables it, 1920 by 1080 disables it.
     */
    public final void setRemoteResolution(int width, int height) {
        resolutionSet = true;
        ASPEngineDelegate delegate = engineDelegate;
        delegate.setTranslateEnabled(width == 0 || height == 0);
        delegate.remoteWidth = width;
        delegate.remoteHeight = height;
        // The stored rate of -1 replaces the default 30, so applyToEngine also replays -1 on later
        // binds.
        delegate.frameRate = -1;
        if (engine != null) {
            engine.setViewport(width, height, -1);
            if (groupController != null) {
                throw null;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Undoes the accelerometer, input-device and clipboard registrations made on attach.
        super.onDetachedFromWindow();
        sensorManager.unregisterListener(sensorListener);
        InputManager inputManager = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
        if (inputManager != null) {
            inputManager.unregisterInputDeviceListener(inputDeviceListener);
        }
        ClipboardManager cm = (ClipboardManager) getContext().getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && clipChangedListener != null) {
            cm.removePrimaryClipChangedListener(clipChangedListener);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Focus is requested through a posted StreamFocusRunnable after attach finishes; then the
        // accelerometer listener at game rate, the input-device listener and the clipboard
        // listener are registered.
        super.onAttachedToWindow();

        post(new StreamFocusRunnable(this));
        if (sensorManager == null) {
            if (getContext() != null) {
                sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            }
        }
        if (sensorManager != null) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        InputManager inputManager = (InputManager) getContext().getSystemService(Context.INPUT_SERVICE);
        if (inputManager != null) {
            inputManager.registerInputDeviceListener(inputDeviceListener, null);
        }
        ClipboardManager cm = (ClipboardManager) getContext().getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && clipChangedListener != null) {
            try {
                // Removed first so the listener is held only once.
                cm.removePrimaryClipChangedListener(clipChangedListener);
                cm.addPrimaryClipChangedListener(clipChangedListener);
            } catch (Exception e) {
                LogUtil.logError(TAG, "Failed to addPrimaryClipChangedListener due to " + e.getMessage());
            }
        }
    }

    public final SensorEventListener sensorListener = new SensorEventListener() {
        // Accelerometer updates serve only as a frequent trigger to poll display rotation; the
        // sensor values are ignored and setVolume is called only when the rotation differs from
        // lastRotation.
        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (windowManager == null) {
                return;
            }
            int mCurRotation = windowManager.getDefaultDisplay().getRotation();
            if (mCurRotation != lastRotation) {
                lastRotation = mCurRotation;
                if (null != engine) {
                    engine.setVolume(lastRotation);
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.logInfo(TAG, "onKeyDown: " + event);

        if (keyCode == KeyEvent.KEYCODE_SYSRQ) {
            return false;
        }

        IASPEngine aspEngine = engine;

        if (aspEngine != null) {
            if (isJoystickSource(event.getSource())) {
                // While the stick is active, d-pad events are redundant
                if (joystickActive) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                            keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                            keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        LogUtil.logWarning(TAG, "Drop redundant dpad: " + event);
                        return true;
                    }
                }

                return aspEngine.dispatchKeyEvent(event.getDeviceId(), event) || super.onKeyDown(keyCode, event);
            } else if (event.getDeviceId() != -1) {
                boolean handled = aspEngine.sendKeyEvent(event) || super.onKeyDown(keyCode, event);
                if (groupController != null) {
                    throw null;
                }
                return handled;
            } else {
                LogUtil.logWarning(TAG, "Filter out key down events");
                return true;
            }
        }

        // With no engine the key is not consumed.
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.logDebug(TAG, "onKeyUp: " + event);

        if (keyCode == KeyEvent.KEYCODE_SYSRQ) {
            return false;
        }

        IASPEngine aspEngine = engine;

        if (aspEngine != null) {
            if (isJoystickSource(event.getSource())) {
                if (joystickActive) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                            keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                            keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        LogUtil.logWarning(TAG, "Drop redundant dpad: " + event);
                        return true;
                    }
                }

                return aspEngine.dispatchKeyEvent(event.getDeviceId(), event) || super.onKeyUp(keyCode, event);
            } else if (event.getDeviceId() != -1) {
                boolean handled = aspEngine.sendKeyEvent(event) || super.onKeyUp(keyCode, event);
                if (groupController != null) {
                    throw null;
                }

                return handled;
            } else {
                LogUtil.logWarning(TAG, "Filter out key up events");
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        LogUtil.logDebug(TAG, "onGenericMotionEvent: " + event);

        if (imeSync != null) {
            synchronized (imeSync) {
                if (event.getSource() == InputDevice.SOURCE_MOUSE) {
                    imeSync.showCursor();
                } else {
                    imeSync.hideCursor();
                }
            }
        }

        // Mouse actions other than button press and release always pass; those two pass only when
        // both AspEngineUtils vendor checks hold.
        if (event.isFromSource(InputDevice.SOURCE_MOUSE) &&
                ((event.getAction() != MotionEvent.ACTION_BUTTON_PRESS &&
                        event.getAction() != MotionEvent.ACTION_BUTTON_RELEASE) ||
                        (AspEngineUtils.isXiaomi() && AspEngineUtils.isMouseEvent(event)))) {

            if (engine != null) {
                touchX = event.getX();
                touchY = event.getY();

                engine.sendMotionEvent(event);
                if (groupController != null) {
                    throw null;
                }

                // Same click tracking as the touch listener's mouse path.
                if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                    if (downX == -1 && downY == -1 && downTime == -1) {
                        synchronized (lock) {
                            downX = event.getX();
                            downY = event.getY();
                            downTime = event.getEventTime();
                        }
                    }
                }

                if (engine != null && event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
                    if (shouldSyncImeStatus(event)) {
                        engine.checkSupport(0xff);
                    }
                    clearDownState();
                }

                return true;
            }

        } else if (isJoystickSource(event.getSource())) {
            if (engine != null) {
                // The dead zone is a radius of 0.3, since the squared magnitude is compared with
                // 0.09: x 0.2 and y 0.2 give 0.08 and stay inactive, x 0.3 and y 0 give 0.09 and
                // become active.
                float x = event.getAxisValue(MotionEvent.AXIS_X);
                float y = event.getAxisValue(MotionEvent.AXIS_Y);
                float magnitude = y * y + x * x;
                joystickActive = (magnitude >= 0.09);
                engine.sendPointerEvent(event, event.getDeviceId());

                // After forwarding, the FrameLayout default still runs and its result is returned.
                return super.onGenericMotionEvent(event);
            }
        }

        // Everything else, and mouse or joystick input with no engine bound, is consumed.
        return true;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.logInfo(TAG, "changed l " + l + " t " + t + " r " + r + " b " + b);

        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean portrait = (rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180);

        if (defaultScale > 1 && portrait == lastPortrait) {
            return;
        }

        LogUtil.logInfo(TAG, "Last portrait: " + lastPortrait + ", new portrait: " + portrait + ", rotation " + rotation);
        // Updated even when no engine is bound.
        lastPortrait = portrait;

        if (engine != null) {
            engine.setResolution(r - l, b - t);
            if (groupController != null) {
                throw null;
            }
        }

        viewContainer.setX(0);
        viewContainer.setY(0);
        updateScale(scaleType);
    }

    public enum ScaleType {
        // Stream view window filled
        FILL_STREAM_VIEW,
        // Expect window filled
        FIT_STREAM_CONTENT
    }

    /**
     * onLayout always passes this value; FILL_STREAM_VIEW keeps both scales at 1, stretching the
     * stream over the whole view.
     */
    public ScaleType scaleType = ScaleType.FILL_STREAM_VIEW;

    public final void updateScale(ScaleType type) {
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        int remoteWidth = engineDelegate.remoteWidth;
        int remoteHeight = engineDelegate.remoteHeight;
        LogUtil.logInfo(TAG, "view width " + viewWidth + " view height " + viewHeight
                + " remote width " + remoteWidth + " remote height " + remoteHeight);
        // The remote size comes only from the delegate, so until setRemoteResolution stores a
        // positive size this logs and returns without scaling.
        if (viewWidth <= 0 || viewHeight <= 0 || remoteWidth <= 0 || remoteHeight <= 0) {
            LogUtil.logWarning(TAG, "Cannot caculate scale factor due to bad view dimension "
                    + viewWidth + ", " + viewHeight + ", " + remoteWidth + ", " + remoteHeight);
            return;
        }

        float scaleX = 1;
        float scaleY = 1;

        // Only one axis shrinks: a 2000 by 1000 view with a 1600 by 1000 remote compares 2.0 with
        // 1.6, so the expected width is 1600, scaleX 0.8 and the horizontal margin (2000 - 1600) /
        // 2 = 200.
        if (type == ScaleType.FIT_STREAM_CONTENT) {
            float remoteRatio = (float) remoteWidth * 1f / (float) remoteHeight;
            float srcRatio = viewWidth / viewHeight;
            LogUtil.logInfo(TAG, "StreamView aspect ratio " + srcRatio + " VS remote window aspect ratio " + remoteRatio);
            // Scale align with the height
            if (srcRatio > remoteRatio) {
                int expectWidth = (int) (viewHeight * remoteRatio);
                LogUtil.logInfo(TAG, "Expect width " + expectWidth);
                scaleX = expectWidth * 1f / viewWidth;
                int oldMargin = horizontalMargin;
                float currentWidth = getWidth();
                horizontalMargin = (int) ((getWidth() - scaleX * currentWidth) / 2.0F);
                LogUtil.logInfo(TAG, "Horizontal margin from " + oldMargin + " to " + horizontalMargin);
            } else {
                // A relatively taller view, or equal ratios, shrinks the height instead; equal
                // ratios give a scaleY of about 1 and a margin near 0.
                int expectHeight = (int) (viewWidth / remoteRatio);
                LogUtil.logInfo(TAG, "Expect height " + expectHeight);
                scaleY = expectHeight * 1f / viewHeight;
                int oldMargin = verticalMargin;
                float currentHeight = getHeight();
                verticalMargin = (int) ((getHeight() - scaleY * currentHeight) / 2.0F);
                LogUtil.logInfo(TAG, "Vertical margin from " + oldMargin + " to " + verticalMargin);
            }
        }

        LogUtil.logInfo(TAG, "Calculate scale factor x " + scaleX + " y " + scaleY);

        final float finalX = scaleX;
        final float finalY = scaleY;
        // The factors are applied by a posted ScaleRunnable rather than here, so they take effect
        // on the view's message queue.
        post(new ScaleRunnable(this, finalX, finalY));
    }

    public void setGroupController(GroupController groupController) {
        this.groupController = groupController;
        if (this.groupController != null) {
            throw null;
        }
    }

    /**
     * Get current engine instance
     * @return
     */
    public IASPEngine getEngine() {
        return engine;
    }

    /**
     * Stores the listener in both the delegate and the holder; the holder is registered now if an
     * engine is bound, and applyToEngine registers it again on the next bind.
     */
    public void setASPEngineListener(IASPEngineListener listener) {
        engineDelegate.aspEngineListener = listener;
        engineListenerHolder.listener = listener;
        if (engine != null) {
            engine.setEngineListener(engineListenerHolder);
        }
    }

    /**
     * Same storage and registration scheme as setASPEngineListener, for trace callbacks.
     */
    public void setASPEngineTraceListener(IASPEngineTraceListener listener) {
        engineDelegate.traceListener = listener;
        traceListenerHolder.listener = listener;
        if (engine != null) {
            engine.setTraceListener(traceListenerHolder);
        }
    }

    /**
     * Drives the audio-enabled setting: kept in the delegate for the next bind and sent to a bound
     * engine now.
     */
    public void setAllExtStorageEnabled(boolean enabled) {
        engineDelegate.audioEnabled = enabled;
        if (engine != null) {
            engine.setAudioEnabled(enabled);
        }
    }

    public final ISurfaceHandler surfaceHandler = new SurfaceHandler();

    public ASPEngineDelegate getASPEngineDelegate() {
        return engineDelegate;
    }

    /**
     * Settings store owned by one StreamView; each field has a default used when nothing was set,
     * and applyToEngine copies them all to the bound engine.
     */
    public class ASPEngineDelegate {
        public int remoteWidth = -1;
        public int remoteHeight = -1;
        /**
         * Replaced by -1 once setRemoteResolution runs.
         */
        public int frameRate = 30;
        public boolean inputEnabled = true;
        public boolean hongHeScreen = false;
        /**
         * An empty language skips setLanguage in applyToEngine.
         */
        public String language = "";
        public boolean audioEnabled = true;
        public IASPEngineListener aspEngineListener = null;
        public IASPEngineTraceListener traceListener = null;
        public boolean translateEnabled = true;

        /**
         * Must hold only DataChannel objects, and the list below only LyncChannel objects, since
         * applyToEngine casts every element.
         */
        public final ArrayList dataChannels = new ArrayList();

        public final ArrayList lyncChannels = new ArrayList();

        /**
         * Does nothing without a bound engine. The viewport is sent only when both stored
         * dimensions are positive or setRemoteResolution has run, so an explicit 0 by 0 size still
         * reaches the engine. applyConfig follows the viewport, debug, mic, language and audio
         * calls; listeners, low-latency mode, mute and release come after it, and channels last.
         */
        public static void applyToEngine(ASPEngineDelegate delegate) {
            StreamView streamView = delegate.getOwner();
            if (null != streamView.engine &&
                    ((delegate.remoteWidth > 0 && delegate.remoteHeight > 0) || streamView.resolutionSet)) {
                streamView.engine.setViewport(delegate.remoteWidth, delegate.remoteHeight, delegate.frameRate);
                if (streamView.groupController != null) {
                    throw null;
                }
            }

            if (null != streamView.engine) {
                // inputEnabled is what gets passed as the debug-mode flag.
                streamView.engine.setDebugMode(delegate.inputEnabled);
                if (streamView.groupController != null) {
                    throw null;
                }
            }
            if (null != streamView.engine) {
                streamView.engine.setMicEnabled(delegate.hongHeScreen);
            }
            if (null != streamView.engine && !TextUtils.isEmpty(delegate.language)) {
                streamView.engine.setLanguage(delegate.language);
                if (streamView.groupController != null) {
                    throw null;
                }
            }
            if (null != streamView.engine) {
                streamView.engine.setAudioEnabled(delegate.audioEnabled);
            }
            if (null != streamView.engine) {
                streamView.engine.applyConfig();
                if (streamView.groupController != null) {
                    throw null;
                }
            }
            if (null != streamView.engine && null != delegate.aspEngineListener) {
                streamView.engineListenerHolder.listener = delegate.aspEngineListener;
                streamView.engine.setEngineListener(streamView.engineListenerHolder);
            }
            if (null != streamView.engine && null != delegate.traceListener) {
                streamView.traceListenerHolder.listener = delegate.traceListener;
                streamView.engine.setTraceListener(streamView.traceListenerHolder);
            }
            if (null != streamView.engine) {
                streamView.engine.setLowLatencyMode(delegate.translateEnabled);
                if (streamView.groupController != null) {
                    throw null;
                }
            }
            if (null != streamView.engine) {
                streamView.engine.mute();
            }
            if (null != streamView.engine) {
                streamView.engine.release();
            }
            // Every stored channel is registered on each call, so each bind registers them all
            // again.
            if (null != streamView.engine) {
                Iterator iterator;
                iterator = delegate.dataChannels.iterator();
                while (iterator.hasNext()) {
                    DataChannel channel = (DataChannel) iterator.next();
                    streamView.engine.registerDataChannel(channel);
                }
                iterator = delegate.lyncChannels.iterator();
                while (iterator.hasNext()) {
                    LyncChannel channel = (LyncChannel) iterator.next();
                    streamView.engine.registerLyncChannel(channel);
                }
            }
        }

        /**
         * Stores the flag for later binds and sends it to a bound engine's low-latency mode right
         * away.
         */
        public final void setTranslateEnabled(boolean enabled) {
            translateEnabled = enabled;
            StreamView streamView = StreamView.this;
            if (null != streamView.engine) {
                streamView.engine.setLowLatencyMode(enabled);
                if (streamView.groupController != null) {
                    throw null;
                }
            }
        }

        /**
         * Lets the static applyToEngine reach the StreamView that owns a delegate.
         */
        private StreamView getOwner() {
            return StreamView.this;
        }
    }

    /**
     * Forwards connection success, failure and disconnect callbacks to listener when one is set
     * and ignores them otherwise, so the engine can keep this object registered while the app
     * listener changes.
     */
    public class EngineListenerHolder implements IASPEngineListener {
        public IASPEngineListener listener;

        @Override
        public void onConnectionSuccess(int connectionId) {
            if (listener != null) listener.onConnectionSuccess(connectionId);
        }

        @Override
        public void onConnectionFailure(int errorCode, String errorMsg) {
            if (listener != null) listener.onConnectionFailure(errorCode, errorMsg);
        }

        @Override
        public void onDisconnected(int reason) {
            if (listener != null) listener.onDisconnected(reason);
        }
    }

    /**
     * Holds the app's trace listener for registration with the engine; it declares no callbacks of
     * its own.
     */
    public class TraceListenerHolder implements IASPEngineTraceListener {
        public IASPEngineTraceListener listener;
    }
}
