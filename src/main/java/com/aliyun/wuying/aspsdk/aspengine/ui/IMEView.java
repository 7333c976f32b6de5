/*
 * Hidden EditText that collects soft-keyboard and hardware key input and forwards it as key events
 * to an IASPEngine. init makes the view GONE and focusable, attaches the editor-action and key
 * listeners, and starts a SettingsObserver whose input method label KeyListener checks. The
 * listeners and releaseCtrlTask reach the engine through the static sendKeyEvent.
 * onCreateInputConnection wraps the platform connection in one cached AspInputConnection.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IIMEListener;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;

class IMEView extends EditText implements IIMEListener {
    public InputMethodManager inputMethodManager = null;
    /**
     * Starts null, and while it is null sendKeyEvent sends nothing and returns false.
     */
    public IASPEngine engine = null;
    public int lastState = -1;
    public int lastSize = -1;
    /** Event time of the last ACTION_UP on the stream container; 0 before the first. */
    public long lastClickTime;
    /**
     * Built on the first non-null connection and then reused, so it copies the engine reference
     * current at that moment.
     */
    public AspInputConnection inputConnection = null;
    /**
     * Code of the held Ctrl key, 113 or 114 as set by KeyListener, or 0 when no Ctrl key is held.
     */
    public int ctrlKeyCode = 0;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Bound to the looper of the constructing thread; KeyListener posts releaseCtrlTask on it.
     */
    public final Handler mainHandler = new Handler();
    public long pendingTime;
    /**
     * Shared timestamp, so a Shift up from sendKeyEvent reuses the time of the latest Shift down.
     */
    public long eventTime;
    public SettingsObserver settingsObserver;
    /**
     * Runs 300 ms after the latest Ctrl down. If no Ctrl up has cleared ctrlKeyCode by then, it
     * sends the up itself so Ctrl is not left held.
     */
    public final Runnable releaseCtrlTask = new Runnable() {
        @Override
        public void run() {
            if (ctrlKeyCode != 0) {
                long time = SystemClock.uptimeMillis();
                KeyEvent upEvent = new KeyEvent(time, time, 1, ctrlKeyCode, 0);
                IMEView.sendKeyEvent(IMEView.this, upEvent);
                // Clearing the code means a rerun without a new Ctrl down sends nothing.
                ctrlKeyCode = 0;
                Log.d("IMEView", "Auto-sent CTRL UP event");
            }

        }
    };

    public IMEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMEView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns the engine's result for the original event, or false when there is no engine. When
     * Shift is mirrored, a Shift event goes first: a down stores a fresh uptime in eventTime, and
     * any other action sends Shift up with the stored time. For example, Shift+A down sends Shift
     * down and then A down, and its up sends Shift up and then A up.
     */
    public static boolean sendKeyEvent(IMEView view, KeyEvent event) {
        if (view.engine != null) {
            // Shift state is mirrored with explicit SHIFT_LEFT events when the utils report it is not handled
            if (!AspEngineUtils.isShiftHandled() && event.isShiftPressed()) {
                if (event.getAction() == 0) {
                    view.eventTime = SystemClock.uptimeMillis();
                    KeyEvent shiftDown = new KeyEvent(view.eventTime, view.eventTime, 0, 59, 0);
                    view.engine.sendKeyEvent(shiftDown);
                } else {
                    KeyEvent shiftUp = new KeyEvent(view.eventTime, view.eventTime, 1, 59, 0);
                    view.engine.sendKeyEvent(shiftUp);
                }
            }
            return view.engine.sendKeyEvent(event);
        }
        return false;
    }

    public final void init(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setVisibility(View.GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Keeps the IME from opening its full-screen extract editor, as it may do in landscape.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.BLACK);
        setCursorVisible(false);
        setClickable(false);
        setEms(10);
        getViewTreeObserver().addOnGlobalLayoutListener(new ImeLayoutListener(this));
        setOnEditorActionListener(new EditorActionListener(this));
        SettingsObserver observer = new SettingsObserver(new Handler());
        // context must be set first, because refreshInputMethod reads it.
        observer.context = context;
        observer.refreshInputMethod();
        settingsObserver = observer;
        // Covers all Secure settings and their descendants, so a change of default input method
        // reaches onChange.
        context.getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true, settingsObserver);
        setOnKeyListener(new KeyListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach; unregistering first avoids a second registration.
        settingsObserver.context.getContentResolver().unregisterContentObserver(settingsObserver);
        settingsObserver.context.getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true, settingsObserver);
        // Changes made while detached went unobserved, so the label is read again here.
        settingsObserver.refreshInputMethod();
    }

    @Override
    protected void onDetachedFromWindow() {
        settingsObserver.context.getContentResolver().unregisterContentObserver(settingsObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("IMEView", " dispatchKeyEvent " + event.toString());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo info) {
        // A null platform connection is returned as is. Otherwise the first connection is wrapped
        // once, and that wrapper is returned on every later call.
        InputConnection connection = super.onCreateInputConnection(info);
        if (connection != null) {
            if (inputConnection == null) {
                IASPEngine currentEngine = engine;
                AspInputConnection wrapper = new AspInputConnection(connection, true);
                wrapper.pendingText = null;
                wrapper.pendingLength = 0;
                wrapper.engine = currentEngine;
                wrapper.imeView = this;
                inputConnection = wrapper;
            }
            return inputConnection;
        }
        return connection;
    }

    public class SettingsObserver extends ContentObserver {
        public Context context;
        public String inputMethodLabel;

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        /**
         * Stores the label of the enabled method whose id equals default_input_method. With no
         * match or a null id the old label stays, so the label is null until the first match.
         */
        public final void refreshInputMethod() {
            Context ctx = context;
            String currentId = Settings.Secure.getString(ctx.getContentResolver(), "default_input_method");
            for (InputMethodInfo info : ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .getEnabledInputMethodList()) {
                if (info.getId().equals(currentId)) {
                    inputMethodLabel = info.loadLabel(ctx.getPackageManager()).toString();
                    Log.d("IMEView", "Processing key for input method: " + inputMethodLabel);
                    break;
                }
            }
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshInputMethod();
        }
    }

}
