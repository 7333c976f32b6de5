/*
 * Decodes one SSE payload with the shared AgentJson instance, using a serializer looked up for the
 * requested type.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.json.AgentJson
import io.ktor.util.reflect.TypeInfo
import kotlinx.serialization.serializer

/**
 * 请求接口：调用 Agent 接口方法实现 Sse 同步请求 Decoder
 */
inline fun agentSseSyncDecoder(
    typeInfo: TypeInfo,  // 传入反序列化的类型
    jsonString: String   // JSON 字符串
): Any? {
    val json = AgentJson.json
    // A missing kotlinType throws here, outside the try, while decode errors below are logged and
    // become null.
    val type = typeInfo.kotlinType!!

    return try {
        json.decodeFromString(json.serializersModule.serializer(type), jsonString)
    } catch (e: Throwable) {
        VLOG.e("AgentJson", "decode failed, str: $jsonString - ${e.message}")
        null
    }
}
