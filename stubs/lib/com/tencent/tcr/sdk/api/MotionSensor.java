// Stand-in for the TCR SDK's MotionSensor (com.tencent.tcr.sdk.api.MotionSensor).
package com.tencent.tcr.sdk.api;

/** Sensor input for the remote device. */
public interface MotionSensor {
    /** Moves the remote device's location to the given place. */
    void onLocationChanged(double longitude, double latitude);
}
