package agentstub

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Small JSON helpers for the stub server: answers are built from plain maps and lists, requests are
 * read as loose JSON objects, since the client leaves out every field that has its default value.
 */
internal val lenientJson = Json { ignoreUnknownKeys = true; isLenient = true }

/** Turns maps, lists, strings, numbers and booleans into a JsonElement. */
internal fun j(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(value.map { j(it) })
    else -> JsonPrimitive(value.toString())
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = j(mapOf(*pairs)) as JsonObject

/** Parses a request body; an empty or non-object body reads as {}. */
internal fun parseObject(text: String): JsonObject = runCatching {
    lenientJson.parseToJsonElement(text).jsonObject
}.getOrElse { JsonObject(emptyMap()) }

internal fun JsonObject.str(key: String, default: String = ""): String =
    (this[key] as? JsonPrimitive)?.contentOrNull ?: default

internal fun JsonObject.int(key: String, default: Int = 0): Int =
    (this[key] as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() } ?: default

internal fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull

internal fun JsonObject.objOf(key: String): JsonObject = (this[key] as? JsonObject) ?: JsonObject(emptyMap())

internal fun JsonObject.list(key: String): List<JsonElement> = (this[key] as? JsonArray)?.jsonArray ?: emptyList()
