/*
 * Holds one public, mutable flag telling whether the remote cursor is shown; the constructor sets
 * it and toString prints it.
 */
package com.tencent.tcr.sdk.api.data;

public class CursorState {

    /**
     * Cursor display and hiding status
     */
    public boolean cursorShowState;

    public CursorState(boolean cursorShow) {
        this.cursorShowState = cursorShow;
    }

    @Override
    public String toString() {
        return "CursorState{" +
                "cursorShowStatus=" + cursorShowState +
                '}';
    }
}
