/*
 * Receives MobPush events: alias, tag and command results, custom messages and arriving
 * notifications are only logged, while a notification click is turned into a deeplink. On a click
 * the link comes from the extras' link_url, or else is parsed out of the pushData JSON string. The
 * click is then tracked, and the link is handed to the hotDeeplinks flow of the navigation
 * controller. That controller comes from MobPushManager's lazily injected Koin field.
 */
package com.obvivan.agent.manager

import android.content.Context
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.PushReceiver
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * 自定义推送接收器
 */
class MobPushManagerPushReceiver : PushReceiver {

    override fun onAliasCallback(context: Context?, alias: String?, operation: Int, errorCode: Int) {
        VLOG.info(
            "MobPushManager",
            "onAliasCallback, alias: $alias, operation: $operation, errorCode: $errorCode",
            true
        )
    }

    override fun onCommandReceive(command: Int, extra: Map<*, *>?) {
        VLOG.info("MobPushManager", "onCommandReceive, command: $command, extra: $extra", true)
    }

    override fun onCustomMessageReceive(context: Context?, message: MobPushCustomMessage?) {
        VLOG.info("MobPushManager", "onCustomMessageReceive: $message", true)
        if (message != null) {
            VLOG.d("MobPushManager", "处理自定义消息: ${message.content}")
        }
    }

    override fun onNotifyMessageOpenedReceive(context: Context?, message: MobPushNotifyMessage?) {
        VLOG.info("MobPushManager", "onNotifyMessageOpenedReceive, messageId: ${message?.messageId}", true)
        // A null message yields no tracking and no emitted deeplink.
        if (message == null) return
        // 优先使用 extras 中的 link_url，为空时再从 pushData 的 JSON 中解析
        val linkUrl = message.extrasMap?.get("link_url")?.takeIf { it.isNotEmpty() } ?: run {
            val pushData = message.extrasMap?.get("pushData") ?: ""
            VLOG.d("MobPushManager", "pushData: $pushData")
            // pushData is decoded as a nullable String-to-String map, so a nested object or array
            // value makes decoding throw.
            val pushDataMap = try {
                if (pushData.isNotEmpty()) {
                    AgentJson.json.decodeFromString(
                        MapSerializer(String.serializer(), String.serializer()).nullable,
                        pushData
                    )
                } else {
                    null
                }
            } catch (e: Throwable) {
                VLOG.e("AgentJson", "decode failed, str: $pushData - ${e.message}")
                null
            }
            // With no link_url in either source, an empty string is emitted as the deeplink.
            pushDataMap?.get("link_url") ?: ""
        }
        VLOG.d("MobPushManager", "处理通知点击: $message, linkUrl: $linkUrl")
        // Tracking happens before the emit, whether or not a link was found, so every non-null
        // click is counted even when an empty string is emitted.
        AgentTracker("mob_notification_click").track()
        MobPushManager.navControllerLazy.value.hotDeeplinks.tryEmit(linkUrl)
    }

    override fun onNotifyMessageReceive(context: Context?, message: MobPushNotifyMessage?) {
        VLOG.info("MobPushManager", "onNotifyMessageReceive: $message", true)
        if (message != null) {
            VLOG.d("MobPushManager", "处理通知消息: ${message.title} - ${message.content}")
        }
    }

    override fun onTagsCallback(context: Context?, tags: Array<String>?, operation: Int, errorCode: Int) {
        VLOG.info(
            "MobPushManager",
            "onTagsCallback, tags: ${tags?.joinToString()}, operation: $operation, errorCode: $errorCode",
            true
        )
    }
}
