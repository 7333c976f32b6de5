/*
 * Ktor content converter that delegates to the kotlinx JSON converter, but first reads the whole
 * body as text and swaps a literal null body for an empty object, so decoding yields a bean with
 * defaults instead of failing on null.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.json.Json
import java.nio.charset.Charset

class AgentBodyConvertor(private val json: Json) : ContentConverter {

    private val converter = KotlinxSerializationConverter(json)

    /** Request bodies are written by the kotlinx converter unchanged. */
    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?
    ): OutgoingContent? = converter.serialize(contentType, charset, typeInfo, value)
    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel
    ): Any? {
        // The channel can be read only once, so the body is buffered into text and a fresh channel
        // is built from it for the delegate.
        val text = content.readRemaining().readText(charset)
        if (json != null) {
            // Only the exact text null matches; null with surrounding whitespace goes through
            // unchanged.
            if (text == "null") {
                VLOG.c("AgentBodyConvertor","deserialize:json 内容为 null", true)
                // When every field has a default, as in AgentBaseResponse, {} decodes to code 0
                // and null data, which isSuccess reports as success.
                return converter.deserialize(charset, typeInfo, ByteReadChannel(
                    "{}"
                ))
            }
        }
        return converter.deserialize(charset, typeInfo, ByteReadChannel(text))
    }

    companion object
}
