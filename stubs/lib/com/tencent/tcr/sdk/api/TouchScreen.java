// Stand-in for the TCR SDK's TouchScreen (com.tencent.tcr.sdk.api.TouchScreen).
package com.tencent.tcr.sdk.api;

/** Touch input for the remote device. */
public interface TouchScreen {
    /**
     * One finger's event: eventType 0 is down, 1 is move, 2 is up; x and y are in a width by height
     * view.
     */
    void touch(float x, float y, int eventType, int pointerId, int width, int height, long timestamp);
}
