package com.obvivan.agent.util

/**
 * 设备信息工具类
 */
object DeviceUtil {

    /**
     * 操作系统名称，取自 JVM 的 os.name，Android 上为 "Linux"
     */
    fun getOsName(): String = System.getProperty("os.name") ?: ""
}
