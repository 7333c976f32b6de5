/*
 * Collects parameters for one named event into an immutable JSON object and reports them through
 * AppLog. Each putParam call rebuilds the object with the new key, and track sends the event with
 * whatever parameters exist, or sends it bare when there are none.
 */
package com.obvivan.agent.capacity.tracker

import android.util.Log

import com.bytedance.applog.AppLog
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.json.toJsonElement

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

import org.json.JSONObject

class AgentTracker(val eventName : String) {

    companion object {

    }

    /**
     * putParam replaces this object and never mutates it. While it is empty, track sends the event
     * without parameters.
     */
    private var jsonObject: JsonObject = JsonObject(emptyMap())

    fun track() {
        if (jsonObject.isNotEmpty() == true) {
            val params = jsonObject?.let {
                try {
                    AgentJson.json.encodeToString(JsonObject.serializer(), it)
                } catch (e: Throwable) {
                    // 序列化失败时以空字符串上报
                    Log.e("AgentJson", "encode failed, ${e.message}")
                    ""
                }
            }
            if (params != null) {
                AppLog.a.onEventV3(eventName, JSONObject(params))
            } else {
                AppLog.onEventV3(eventName)
            }
        } else {
            AppLog.onEventV3(eventName)
        }
        android.util.Log.d("AgentTracker", "track: $eventName, ${jsonObject}")
    }

    /**
     * Copies every existing entry into a new object, then puts the key, so a duplicate key keeps
     * only the latest value. If building throws, the stack trace is printed and the earlier
     * parameters stay.
     */
    fun putParam(value: Any?, key: String) {
        try {
            val js = buildJsonObject {
                jsonObject.forEach { item ->
                    put(item.key, item.value)
                }
                put(key, value.toJsonElement())
            }
            jsonObject = js
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
