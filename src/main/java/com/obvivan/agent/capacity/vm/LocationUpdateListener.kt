/*
 * Forwards each system location update to the callback LocationFetcher currently holds; does
 * nothing while it is null.
 */
package com.obvivan.agent.capacity.vm

import android.location.Location
import android.location.LocationListener

/** 定位更新监听器 */
internal class LocationUpdateListener: LocationListener {

    /** 定位更新事件 */
    override fun onLocationChanged(location: Location) {
        LocationFetcher.callback?.invoke(location)
    }
}
