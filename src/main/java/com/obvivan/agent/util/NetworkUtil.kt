package com.obvivan.agent.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.obvivan.agent.tools.KlCore

/**
 * 网络状态工具类
 */
object NetworkUtil {

    /**
     * 设备当前默认网络是否具备访问互联网的能力
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * 当前默认网络是否处于已连接状态
     */
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * 本应用能否使用网络：按应用上下文取默认网络的连接状态，网络对本应用被拦截时（如后台数据受限）
     * 为 false
     */
    fun isAppNetworkAvailable(): Boolean {
        return isNetworkConnected(KlCore.getAppContext())
    }
}
