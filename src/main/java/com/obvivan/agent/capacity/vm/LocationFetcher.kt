/*
 * Singleton that reports the device location to one callback at a time. requestLocation first
 * hands back the most accurate last-known fix. It then subscribes one shared listener to network
 * and GPS updates, once per registration, and those updates keep feeding the same callback. The
 * callback field is read by LocationUpdateListener, so each requestLocation call replaces whoever
 * receives live updates. stopLocation clears the callback, unregisters the listener and resets the
 * flag, so the next request registers again.
 */
package com.obvivan.agent.capacity.vm

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.agentApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** 定位获取保持单例，请求位置更新后持续监听。
 */
@SuppressLint("MissingPermission")
object LocationFetcher {

    /**
     * Receives both the immediate fix and every listener update. It is internal so
     * LocationUpdateListener can read it, and while it is null, updates are dropped.
     */
    internal var callback: ((Location?) -> Unit)? = null

    // 定位管理器和监听器
    private var locationManager: LocationManager? = null

    // 是否已请求位置更新的标志
    private var updatesRequested = false
    /**
     * One listener serves both providers, so the single removeUpdates call in stopLocation
     * unregisters both.
     */
    private val listener = LocationUpdateListener()

    fun hasLocationPermission(): Boolean = run {
        // Only fine location counts, so a coarse-only grant returns false.
        AgentPermissions.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** 系统定位服务是否开启：GPS 或网络定位任一启用即可 */
    fun isLocationEnabled(): Boolean {
        // Looks the service up on every call instead of using the cached locationManager.
        val manager = agentApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun requestLocation(result: ((Location?) -> Unit)?) {
        // Stored before any check, so even the null-returning paths replace the previous callback.
        // For example, refreshLocation passes an empty lambda, which also mutes live updates for
        // the earlier receiver.
        callback = result

        // 如果定位管理器未初始化，则初始化它
        if (locationManager == null) {
            locationManager = agentApplication.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

        // 检查GPS或网络定位是否启用
        val hasEnabledProvider = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
                locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true

        // Neither GPS nor network is enabled: log to file, report null and register nothing.
        if (!hasEnabledProvider) {
            VLOG.log("LocationFetcher", "定位服务未打开", logToFile = true)
            callback?.invoke(null)
            return
        }

        // 检查定位权限
        if (!hasLocationPermission()) {
            // Missing permission reports null without logging; this check runs after the provider
            // check.
            callback?.invoke(null)
            return
        }

        // 尝试获取一个快速的初始位置
        val providers = locationManager?.getProviders(true).orEmpty()
        // Stays null when no enabled provider has a cached fix.
        var bestLocation: Location? = null

        for (provider in providers) {
            val location = locationManager?.getLastKnownLocation(provider)
            location?.let {
                // A smaller accuracy radius wins, so a 12 m network fix replaces a 30 m GPS fix.
                if (bestLocation == null || it.accuracy < bestLocation.accuracy) {
                    bestLocation = it
                }
            }
        }

        // Registration is posted to the main thread and runs later, so the callback below fires
        // with the cached fix first. Inside, Looper.myLooper() is the main looper.
        GlobalScope.launch(Dispatchers.Main) {

            // 请求位置更新（仅在尚未请求的情况下）
            if (!updatesRequested) {
                // runCatching swallows failures. If the network registration throws, the GPS one
                // is skipped and the flag stays false, so the next call tries again.
                runCatching {
                    // Asks for updates no more often than every 1000 ms and 10 m of movement; the
                    // GPS request below uses the same thresholds.
                    locationManager?.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000, // 最小时间间隔（毫秒）
                        10f,  // 最小距离（米）
                        listener,
                        Looper.myLooper()
                    )

                    locationManager?.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000, // 最小时间间隔（毫秒）
                        10f,  // 最小距离（米）
                        listener,
                        Looper.myLooper()
                    )

                    // Set only after both registrations return, which stops later calls from
                    // registering again.
                    updatesRequested = true
                }
            }
        }

        // 回调当前最佳位置
        callback?.invoke(bestLocation)
    }

    /** 停止位置更新，下次 requestLocation 会重新注册监听。 */
    fun stopLocation() {
        // Cleared first, so any update delivered before removal finishes is dropped.
        callback = null
        locationManager?.removeUpdates(listener)
        // Reset so that the next requestLocation registers the listener again.
        updatesRequested = false
    }
}
