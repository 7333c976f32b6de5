/*
 * Singleton that only exposes a lazily Koin-injected ChatRepo to code in the same module.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import com.obvivan.agent.compose.chat2.repo.ChatRepo

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object UserChatDeserializer: KoinComponent {
    internal val chatRepo by inject<ChatRepo>()
}
