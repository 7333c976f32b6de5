/*
 * Serializable message with one defaulted field, whose valid() accepts every instance.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.Serializable

@Serializable
data class DummySendDataBean(
    val dummy: String = "dummy"
) : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        return true
    }
}
