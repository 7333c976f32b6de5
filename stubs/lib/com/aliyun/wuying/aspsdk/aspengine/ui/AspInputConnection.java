package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

/**
 * Stand-in for the Wuying cloud phone SDK's input connection of IMEView. Committed text goes to
 * the engine as key events, character by character; text still being composed is kept in
 * pendingText until the keyboard commits or finishes it. Deletions go as DEL keys.
 */
class AspInputConnection extends IMEInputConnection {
    public IMEView imeView = null;
    public CharSequence pendingText = null;
    public int pendingLength = 0;

    public AspInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        pendingText = null;
        pendingLength = 0;
        sendText(text);
        return true;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        pendingText = text;
        pendingLength = text == null ? 0 : text.length();
        return true;
    }

    @Override
    public boolean finishComposingText() {
        CharSequence text = pendingText;
        pendingText = null;
        pendingLength = 0;
        sendText(text);
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        for (int i = 0; i < beforeLength; i++) {
            sendKey(KeyEvent.KEYCODE_DEL);
        }
        for (int i = 0; i < afterLength; i++) {
            sendKey(KeyEvent.KEYCODE_FORWARD_DEL);
        }
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return imeView != null && IMEView.sendKeyEvent(imeView, event);
    }

    private void sendKey(int keyCode) {
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void sendText(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents(text.toString().toCharArray());
        if (events == null) {
            return;
        }
        for (KeyEvent event : events) {
            sendKeyEvent(event);
        }
    }
}
