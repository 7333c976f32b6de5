/*
 * Recursively turns null, strings, numbers, booleans, lists and maps into a kotlinx JsonElement
 * tree, so loosely typed values can be placed into JSON; any other value throws.
 */
package com.obvivan.agent.capacity.json

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

// 辅助函数：转换 Java 对象为 JsonElement
fun Any?.toJsonElement(): JsonElement {
    // Branch order matters: a JsonPrimitive passes through as is, but a JsonObject or JsonArray
    // reaches the else branch and throws.
    return when (this) {
        null -> JsonNull
        is String -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)  // 处理数字
        is Boolean -> JsonPrimitive(this) // 处理布尔值
        is JsonPrimitive -> this // 已经是JsonPrimitive，直接返回
        is List<*> -> {
            buildJsonArray {
                this@toJsonElement.forEach { add(it.toJsonElement()) }
            }
        }
        is Map<*, *> -> {
            buildJsonObject {
                // Keys are stringified with toString, so keys 1 and "1" both become "1" and the
                // later entry wins.
                this@toJsonElement.forEach { (key, value) ->
                    put(key.toString(), value.toJsonElement())
                }
            }
        }
        else -> throw IllegalArgumentException("Unsupported type")
    }
}
