/*
 * Keeps one private instance so the companion can resolve ChatRepo from Koin on first access; the
 * synchronized lazy resolves it only once.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import com.obvivan.agent.compose.chat2.repo.ChatRepo
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PongChatDeserializer : KoinComponent {

    companion object {
        private val deserializer = PongChatDeserializer()

        internal val chatRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            deserializer.get<ChatRepo>()
        }
    }

}
