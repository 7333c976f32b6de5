/*
 * Carries a snapshot of remote desktop state: whether the cursor is showing, plus four deprecated
 * values for window offsets and screen size. All five fields are public and mutable, and the
 * constructor copies its arguments into them.
 */
package com.tencent.tcr.sdk.api.data;

import androidx.annotation.NonNull;

public class RemoteDesktopInfo {

    /**
     * This is the only field here that is not marked deprecated.
     */
    public boolean mCursorShowing;

    /**
     * @deprecated 本参数已弃用。
     */
    @Deprecated
    public int mAppWindowLeftOffset;
    /**
     * @deprecated 本参数已弃用。
     */
    @Deprecated
    public int mAppWindowTopOffset;
    /**
     * @deprecated 本参数已弃用。
     */
    @Deprecated
    public int mScreenWidth;
    /**
     * @deprecated 本参数已弃用。
     */
    @Deprecated
    public int mScreenHeight;


    /**
     * Each argument maps onto the field of the same position, and deprecated values are still
     * stored.
     */
    public RemoteDesktopInfo(boolean cursorShowing, int appWindowLeftOffset, int appWindowTopOffset, int screenWidth, int screenHeight) {
        mCursorShowing = cursorShowing;
        mAppWindowLeftOffset = appWindowLeftOffset;
        mAppWindowTopOffset = appWindowTopOffset;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    @NonNull
    @Override
    public String toString() {
        return "RemoteDesktopInfo{" +
                "mCursorShowing=" + mCursorShowing +
                ", mAppWindowLeftOffset=" + mAppWindowLeftOffset +
                ", mAppWindowTopOffset=" + mAppWindowTopOffset +
                ", mScreenWidth=" + mScreenWidth +
                ", mScreenHeight=" + mScreenHeight +
                '}';
    }
}
