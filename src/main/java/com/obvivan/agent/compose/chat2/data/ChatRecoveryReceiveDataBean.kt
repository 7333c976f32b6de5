/*
 * Websocket payload listing recovery strings from the recovery_list key.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatRecoveryReceiveDataBean(
    @SerialName("recovery_list") val recoveryList: List<String> = listOf(),
) : ChatWebsocketBaseData() {
    /**
     * An absent or empty recovery_list leaves this list empty, so valid() returns false.
     */
    override fun valid(): Boolean = recoveryList.isNotEmpty()
}
