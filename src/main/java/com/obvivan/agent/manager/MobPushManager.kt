package com.obvivan.agent.manager

import android.content.Intent
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushUtils
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.GlobalNavController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MobPushManager : KoinComponent {
    private const val TAG = "MobPushManager"

    /**
     * Resolved from Koin on first access under a lock, so every thread gets one instance.
     */
    val navControllerLazy = inject<GlobalNavController>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Empty until the fetch callback stores an ID.
     */
    var registrationId = ""
    var debugEnabled = false

    /**
     * Set after the MobPush setup has gone through; while false, the setup runs again on the next
     * privacy-agree.
     */
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    /**
     * Asks MobPush for the registration ID; the callback stores it in registrationId when it
     * arrives.
     */
    fun fetchRegistrationId() {
        MobPush.getRegistrationId(MobPushManagerFetchRegistrationCallback())
    }

    /**
     * Registers the receiver that handles messages, notification clicks and alias results.
     */
    fun addPushReceiver() {
        MobPush.addPushReceiver(MobPushManagerPushReceiver())
    }

    /**
     * Logs the raw intent and its parsed form, then hands it to MobPush for parsing.
     */
    fun handleManufacturerIntent(intent: Intent) {
        VLOG.info(
            TAG,
            "Parsing manufacturer message from intent, $intent",
            true
        )
        // 记录关键信息以帮助调试
        VLOG.info(
            TAG,
            "Parsed intent log: ${MobPushUtils.parseMainPluginPushIntent(intent)}",
            true
        )
        // 调用 MobPush 的厂商消息解析方法
        MobPush.parseManufacturerMessage(intent)
    }
}
