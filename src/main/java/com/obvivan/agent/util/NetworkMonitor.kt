/*
 * Wraps ConnectivityManager network callbacks. startNetworkMonitoring registers a callback that
 * forwards availability and loss to the supplied lambdas. It keeps the manager and callback in
 * fields, which hold what unregistering later would need.
 */
package com.obvivan.agent.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 网络监测工具类
 */
class NetworkMonitor {

    /**
     * Both fields stay null until startNetworkMonitoring runs.
     */
    internal var connectivityManager: ConnectivityManager? = null
    internal var networkCallback: ConnectivityManager.NetworkCallback? = null

    fun startNetworkMonitoring(context: Context, availableAction: () -> Unit, lostAction: () -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {

            // 当网络可用时调用
            override fun onAvailable(network: Network) {
                availableAction.invoke()
            }

            // 当网络丢失时调用
            override fun onLost(network: Network) {
                lostAction.invoke()
            }
        }
        // An empty builder uses the platform's default capabilities. The callbacks fire once per
        // matching network and are not guaranteed to run on the main thread.
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        // A second call registers another callback and overwrites these references to the first.
        connectivityManager = manager
        networkCallback = callback
    }

    fun startSpeedMonitoring() {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                // 在主线程更新网速
            }
        }
    }
}
