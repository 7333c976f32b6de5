/*
 * Singleton that only exposes a lazily Koin-injected ChatTaskRepo to code in the same module.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object ServerRecommendDeserializer: KoinComponent {
    internal val chatTaskRepo by inject<ChatTaskRepo>()

}
