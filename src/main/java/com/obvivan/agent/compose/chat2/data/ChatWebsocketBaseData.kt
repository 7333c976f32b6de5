/*
 * Serializable base whose subclasses each decide, through valid(), whether an instance is usable.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.Serializable

@Serializable
abstract class ChatWebsocketBaseData {
    abstract fun valid(): Boolean
}
