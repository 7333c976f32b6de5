/*
 * Translates Android input events from gamepads, hardware keyboards and mice into calls on the
 * Gamepad, Keyboard and Mouse objects that a TcrSession hands out. Motion events enter through
 * handleGenericMotionEvent, which routes them by device source to the gamepad path or the mouse
 * path. Key events enter through handleKeyEvent, which sends gamepad buttons and QWERTY keyboard
 * keys through the static lookup tables. The instance keeps the last seen stick, trigger and d-pad
 * values so that only changes are forwarded, and it keeps the mouse button pressed last so that
 * its release can be matched. Mouse movement goes to a PcTouchListener, which must be set before
 * move events arrive.
 */
package com.tencent.tcr.sdk.api.view;

import android.content.res.Configuration;
import android.util.Log;
import android.util.Pair;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.Gamepad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.hide.AppContextHolder;

import java.util.HashMap;

class InputDeviceEventHandler {

    private static final String TAG = "InputDeviceEventHandler";

    /**
     * May be null: handleGenericMotionEvent and handleKeyEvent check it and return false, leaving
     * the event unconsumed for the caller.
     */
    private final TcrSession mSession;
    /**
     * Stays null until setPcTouchListener is called, and mouse move events return false until
     * then.
     */
    private PcTouchListener mPcTouchListener;

    // game pad keyCode to left x axis
    private float mAxisLX;
    // game pad keyCode to left y axis
    private float mAxisLY;
    // game pad keyCode to right x axis
    private float mAxisRX;
    // game pad keyCode to right y axis
    private float mAxisRY;
    // game pad keyCode to Left Trigger
    private float mLTrigger;
    // game pad keyCode to Right Trigger
    private float mRTrigger;
    // game pad horizontal dpad
    private float mDpadX;
    // game pad vertical dpad
    private float mDpadY;
    // mouse button state saved on click down, used by mouseClickUp()
    private int mMouseButtonState;

    /**
     * Keyed by the whole MotionEvent button state, so a lookup hits only when exactly one of these
     * buttons is held. With primary (1) and secondary (2) held together the state is 3, which has
     * no entry.
     */
    public static final HashMap<Integer, Mouse.KeyType> MOUSE_MAP = new HashMap<>();
    public static final HashMap<Integer, Integer> KEYBOARD_MAP = new HashMap<>();
    /**
     * Each value is a distinct single bit and none of them is 1, 2, 4 or 8, the values the d-pad
     * uses in handleGamePadInputEvent.
     */
    public static final HashMap<Integer, Integer> GAMEPAD_MAP = new HashMap<>();

    static {
        // mouse button state -> mouse key
        MOUSE_MAP.put(MotionEvent.BUTTON_PRIMARY, Mouse.KeyType.LEFT);
        MOUSE_MAP.put(MotionEvent.BUTTON_SECONDARY, Mouse.KeyType.RIGHT);
        MOUSE_MAP.put(MotionEvent.BUTTON_TERTIARY, Mouse.KeyType.MIDDLE);
        MOUSE_MAP.put(MotionEvent.BUTTON_FORWARD, Mouse.KeyType.FORWARD);
        MOUSE_MAP.put(MotionEvent.BUTTON_BACK, Mouse.KeyType.BACKWARD);

        // android gamepad keyCode -> XInput button mask
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_SELECT, 32);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_START, 16);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_A, 4096);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_B, 8192);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_X, 16384);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_Y, 32768);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_L1, 256);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_R1, 512);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 64);
        GAMEPAD_MAP.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 128);

        // android keyCode -> windows virtual key code
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_0, 48);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_1, 49);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_2, 50);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_3, 51);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_4, 52);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_5, 53);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_6, 54);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_7, 55);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_8, 56);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_9, 57);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_A, 65);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_B, 66);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_C, 67);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_D, 68);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_E, 69);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F, 70);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_G, 71);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_H, 72);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_J, 74);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_I, 73);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_K, 75);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_L, 76);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_M, 77);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_N, 78);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_O, 79);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_P, 80);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_Q, 81);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_R, 82);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_S, 83);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_T, 84);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_U, 85);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_V, 86);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_W, 87);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_X, 88);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_Y, 89);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_Z, 90);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_EQUALS, 187);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_COMMA, 188);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_MINUS, 189);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_PERIOD, 190);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_SLASH, 191);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_GRAVE, 192);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_LEFT_BRACKET, 219);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_RIGHT_BRACKET, 221);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_BACKSLASH, 220);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_APOSTROPHE, 222);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F1, 112);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F2, 113);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F3, 114);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F4, 115);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F5, 116);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F6, 117);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F7, 118);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F8, 119);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F9, 120);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F10, 121);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F11, 122);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_F12, 123);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_0, 96);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_2, 98);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_1, 97);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_3, 99);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_4, 100);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_5, 101);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_6, 102);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_7, 103);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_8, 104);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_9, 105);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_DOT, 110);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_ADD, 107);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 111);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 106);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_ENTER, 13);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 109);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_NUM_LOCK, 144);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_DEL, 8);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_FORWARD_DEL, 46);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_TAB, 9);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_CAPS_LOCK, 20);
        // Left and right Shift, Alt and Ctrl each map to one shared code, and sendKeyboardKey
        // passes the side as a separate boolean.
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_SHIFT_LEFT, 16);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_SHIFT_RIGHT, 16);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_ENTER, 13);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_INSERT, 45);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_PAGE_DOWN, 34);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_PAGE_UP, 33);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_MOVE_END, 35);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_MOVE_HOME, 36);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_ESCAPE, 27);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_SPACE, 32);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_DPAD_LEFT, 37);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_DPAD_RIGHT, 39);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_DPAD_UP, 38);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_DPAD_DOWN, 40);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_ALT_LEFT, 18);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_ALT_RIGHT, 18);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_CTRL_LEFT, 17);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_CTRL_RIGHT, 17);
        KEYBOARD_MAP.put(KeyEvent.KEYCODE_SEMICOLON, 186);
    }

    /**
     * The session is stored as given, and a null session is only reported when an event is
     * handled.
     */
    public InputDeviceEventHandler(TcrSession session) {
        this.mSession = session;
    }

    public boolean handleGenericMotionEvent(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null) {
            return false;
        }
        if (mSession == null) {
            LogUtils.error(TAG, "handleGenericMotionEvent() mSession=null");
            return false;
        }
        // SOURCE_JOYSTICK already contains the SOURCE_CLASS_JOYSTICK bit, so the masked value
        // equals SOURCE_JOYSTICK only when every bit of it is set. Gamepad devices are tested
        // first, so a device that also reports a mouse source takes the gamepad path.
        if ((device.getSources() & (InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_CLASS_JOYSTICK)) == InputDevice.SOURCE_JOYSTICK
                || (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            return handleGamePadInputEvent(event);
        }

        // SOURCE_MOUSE includes SOURCE_CLASS_POINTER, so this is true only when the full mouse
        // source bits are present. Touchscreens and other sources fall to the warning and return
        // false.
        if ((device.getSources() & (InputDevice.SOURCE_MOUSE | InputDevice.SOURCE_CLASS_POINTER)) == InputDevice.SOURCE_MOUSE) {
            return handleMouseInputEvent(event);
        } else {
            LogUtils.log(Log.WARN, TAG, "handleGenericMotionEvent() failed，event is not from mouse or gamepad");
            return false;
        }
    }

    private boolean handleGamePadInputEvent(MotionEvent event) {
        // Returns true once a gamepad exists even if no value changed, so the event is consumed
        // whenever the gamepad is available.
        Gamepad gamePad = mSession.getGamepad();
        if (gamePad == null) {
            LogUtils.log(Log.WARN, TAG, "handleGamePadInputEvent() gamePad=null");
            return false;
        }
        // dpad x axis
        final float axisX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        // dpad y axis
        final float axisY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        // The hat axis reads -1, 0 or 1. Going from 0 to -1 gives (1, true), a left press, and
        // going from -1 back to 0 gives (1, false), a left release; the same axis never hits both
        // branches in one event.
        Pair<Integer, Boolean> directionX = judgeDirection(mDpadX, axisX);
        // left direction
        if (directionX.first == 1) {
            gamePad.onGamepadKey(4, directionX.second);
        } else if (directionX.first == 2) {
            // right direction
            gamePad.onGamepadKey(8, directionX.second);
        }
        // Saved after the comparison so the next event is compared with this one; without it every
        // later event would look like a new press.
        mDpadX = axisX;
        Pair<Integer, Boolean> directionY = judgeDirection(mDpadY, axisY);
        // up direction
        if (directionY.first == 1) {
            gamePad.onGamepadKey(1, directionY.second);
        } else if (directionY.first == 2) {
            // down direction
            gamePad.onGamepadKey(2, directionY.second);
        }
        mDpadY = axisY;

        // Stick values are forwarded only when either coordinate differs from the last sent pair.
        // The fields start at 0, so a stick resting at centre sends nothing.
        float axisLX = event.getAxisValue(MotionEvent.AXIS_X);
        float axisLY = event.getAxisValue(MotionEvent.AXIS_Y);
        if (mAxisLX != axisLX || mAxisLY != axisLY) {
            // Axes in [-1, 1] are scaled to the short range: 0.5 becomes (int) 16383.5 = 16383. Y
            // is negated because Android reports up as negative, so a full push up (-1) is sent as
            // +32767.
            gamePad.onGamepadStick(Gamepad.KeyType.LS,
                    (int) (axisLX * Short.MAX_VALUE), (int) (-axisLY * Short.MAX_VALUE));
            mAxisLX = axisLX;
            mAxisLY = axisLY;
        }

        // The right stick is read from AXIS_Z and AXIS_RZ and follows the same scaling and change
        // test as the left stick.
        float axisRX = event.getAxisValue(MotionEvent.AXIS_Z);
        float axisRY = event.getAxisValue(MotionEvent.AXIS_RZ);
        if (mAxisRX != axisRX || mAxisRY != axisRY) {
            gamePad.onGamepadStick(Gamepad.KeyType.RS,
                    (int) (axisRX * Short.MAX_VALUE), (int) (-axisRY * Short.MAX_VALUE));
            mAxisRX = axisRX;
            mAxisRY = axisRY;
        }
        // LT RT
        float axisLT = event.getAxisValue(MotionEvent.AXIS_BRAKE);
        float axisRT = event.getAxisValue(MotionEvent.AXIS_GAS);
        // A trigger reaching 0 from a positive value is sent as a release with value 0. Any other
        // change is sent as pressed with the value scaled to 0..255, e.g. 0.5 becomes (int) 127.5
        // = 127.
        if (mLTrigger != axisLT) {
            if (axisLT == 0 && mLTrigger > 0) {
                gamePad.onGamepadTrigger(Gamepad.KeyType.LT, 0, false);
            } else {
                gamePad.onGamepadTrigger(Gamepad.KeyType.LT, (int) (axisLT * 255.0F), true);
            }
            mLTrigger = axisLT;
        }

        if (mRTrigger != axisRT) {
            if (axisRT == 0 && mRTrigger > 0) {
                gamePad.onGamepadTrigger(Gamepad.KeyType.RT, 0, false);
            } else {
                gamePad.onGamepadTrigger(Gamepad.KeyType.RT, (int) (255.0F * axisRT), true);
            }
            mRTrigger = axisRT;
        }
        return true;
    }

    /**
     * judge the direction with current position and previous position
     *
     * @param previous previous position
     * @param current  current position
     * @return Pair.first:1->left or up,2->right or down,other->stop
     * Pair.second: true->start move,false->stop move
     */
    private Pair<Integer, Boolean> judgeDirection(float previous, float current) {
        // An unchanged value returns direction 3, which neither caller branch handles, so nothing
        // is sent.
        if (previous == current) {
            return new Pair<>(3, false);
        }
        // 1->left or up,2->right or down
        final int direction = (current + previous) > 0 ? 2 : 1;
        // true->start move,false->stop move
        final boolean pressDown = previous == 0;
        return new Pair<>(direction, pressDown);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        // Checked before the session test, so this key is declined even when a session exists.
        if ((event.getSource() == InputDevice.SOURCE_MOUSE || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE)
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // the back key sent for a mouse is not handled here
            return false;
        }
        if (mSession == null) {
            LogUtils.error(TAG, "handleKeyEvent() session=null");
            return false;
        }
        // handle gamePad KeyEvent
        if (KeyEvent.isGamepadButton(event.getKeyCode())) {
            return sendGamePadKey(event);
        }
        // handle PC KeyEvent
        if (AppContextHolder.context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY) {
            return sendKeyboardKey(event);
        }
        LogUtils.log(Log.WARN, TAG, "dispatchKeyEvent()->" + event + "\n" + event.getRepeatCount());
        return false;
    }

    private boolean sendGamePadKey(KeyEvent event) {
        // Gamepad buttons that are missing from GAMEPAD_MAP, such as L2 and R2, return false so
        // that the caller can handle them.
        Integer gamePadKeyCode = GAMEPAD_MAP.get(event.getKeyCode());
        if (gamePadKeyCode == null) {
            LogUtils.log(Log.WARN, TAG, "sendGamePadKey() gamePadKeyCode=null,keycode=" + event.getKeyCode());
            return false;
        }
        Gamepad gamepad = mSession.getGamepad();
        if (gamepad == null) {
            LogUtils.log(Log.WARN, TAG, "sendGamePadKey() gamePad=null");
            return false;
        }
        // Any action other than ACTION_DOWN, including ACTION_UP, is sent as a release.
        gamepad.onGamepadKey(gamePadKeyCode, event.getAction() == KeyEvent.ACTION_DOWN);
        return true;
    }

    private boolean sendKeyboardKey(KeyEvent event) {
        // The lookup is done before fetching the keyboard, so an unmapped key is rejected even
        // when no keyboard exists.
        Integer keyboardKeyCode = KEYBOARD_MAP.get(event.getKeyCode());
        if (keyboardKeyCode == null) {
            LogUtils.log(Log.WARN, TAG, "sendKeyboardKey() keyboardKeyCode=null,keycode=" + event.getKeyCode());
            return false;
        }
        Keyboard keyboard = mSession.getKeyboard();
        if (keyboard == null) {
            LogUtils.log(Log.WARN, TAG, "sendKeyboardKey() keyboard=null");
            return false;
        }
        int keyCode = event.getKeyCode();
        // The third argument tells left from right for modifiers whose left and right keys share
        // one mapped code; all other keys use the two-argument overload.
        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_LEFT
                || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            keyboard.onKeyboard(keyboardKeyCode, event.getAction() == KeyEvent.ACTION_DOWN, true);
        } else if (keyCode == KeyEvent.KEYCODE_ALT_RIGHT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT
                || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            keyboard.onKeyboard(keyboardKeyCode, event.getAction() == KeyEvent.ACTION_DOWN, false);
        } else {
            keyboard.onKeyboard(keyboardKeyCode, event.getAction() == KeyEvent.ACTION_DOWN);
        }
        return true;
    }

    public boolean handleMouseInputEvent(MotionEvent event) {
        // getAction is compared with unmasked constants, which is enough here because the handled
        // actions carry no pointer index.
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
                if (mPcTouchListener == null) {
                    LogUtils.error(TAG, "handleGenericMotionEvent() mouse move failed,mPcTouchListener=null");
                    return false;
                }
                mPcTouchListener.processMoveEvent(event);
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
                return mouseClickDown(event);
            case MotionEvent.ACTION_BUTTON_RELEASE:
                // Example: primary (1) was saved at press. Releasing secondary leaves state 1, and
                // 1 & 1 != 0, so the event is ignored. Releasing primary leaves 0, so the release
                // is sent.
                if ((event.getButtonState() & mMouseButtonState) != 0) {
                    // the saved button is still held, so another button was released
                    return false;
                }
                return mouseClickUp();
            case MotionEvent.ACTION_SCROLL:
                Mouse mouse = mSession.getMouse();
                if (mouse == null) {
                    LogUtils.log(Log.WARN, TAG, "handleMouseInputEvent() mouse=null");
                    return false;
                }
                // The vertical scroll value is sent with its sign flipped, so a value of 1 is sent
                // as -1.
                mouse.onMouseScroll(-1f * event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                return true;
            default:
                return false;
        }
    }

    private boolean sendMouseKey(KeyEvent event) {
        Mouse.KeyType mouseKeyCode = MOUSE_MAP.get(event.getKeyCode());
        if (mouseKeyCode == null) {
            LogUtils.log(Log.WARN, TAG, "sendMouseKey() mouseKeyCode=null,keycode=" + event.getKeyCode());
            return false;
        }
        Mouse mouse = mSession.getMouse();
        if (mouse == null) {
            LogUtils.log(Log.WARN, TAG, "sendMouseKey() mouse=null");
            return false;
        }
        mouse.onMouseKey(mouseKeyCode, event.getAction() == KeyEvent.ACTION_DOWN);
        return true;
    }

    /**
     * mouse click down
     */
    private boolean mouseClickDown(MotionEvent event) {
        Mouse mouse = mSession.getMouse();
        if (mouse == null) {
            LogUtils.log(Log.WARN, TAG, "mouseClickDown() mouse=null");
            return false;
        }
        // Only a single-button state is handled, and a press of a second button while one is held
        // produces a combined state that is rejected.
        Mouse.KeyType keyName = MOUSE_MAP.get(event.getButtonState());
        if (keyName == null) {
            LogUtils.log(Log.WARN, TAG, "do not handle mouse click down for button state:" + event.getButtonState());
            return false;
        }
        LogUtils.log(Log.DEBUG, TAG, "mouse click down:" + event.getButtonState());
        mouse.onMouseKey(keyName, true);
        // save button state
        mMouseButtonState = event.getButtonState();
        return true;
    }

    /**
     * mouse click up
     */
    private boolean mouseClickUp() {
        Mouse mouse = mSession.getMouse();
        if (mouse == null) {
            LogUtils.log(Log.WARN, TAG, "mouseClickUp() mouse=null");
            return false;
        }
        // Before any accepted press the saved state is 0, which has no entry, so a release
        // arriving first returns false.
        Mouse.KeyType keyName = MOUSE_MAP.get(mMouseButtonState);
        if (keyName == null) {
            LogUtils.log(Log.WARN, TAG, "do not handle mouse click up for state:" + mMouseButtonState);
            return false;
        }
        LogUtils.log(Log.DEBUG, TAG, "mouse click down:" + mMouseButtonState);
        mouse.onMouseKey(keyName, false);
        return true;
    }

    /**
     * Replaces any earlier listener, and processMoveEvent is then called on the new listener for
     * every later move or hover-move event.
     */
    public void setPcTouchListener(@NonNull PcTouchListener listener) {
        mPcTouchListener = listener;
    }
}
