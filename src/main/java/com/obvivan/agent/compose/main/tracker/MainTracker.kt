/*
 * Holds one nullable timestamp, exposed to Java as a static field.
 */
package com.obvivan.agent.compose.main.tracker

/**
 * 主页埋点。
 */
object MainTracker {

    @JvmField
    var lastTrackedTimestamp: Long? = null
}
