/*
 * Holds one shared composable lambda that renders ChatWebSearchItems on a white background with a
 * fixed AssistantChatMessage built inline. This gives the search-item layout a message to draw.
 * The field is created once and delegates to the private content object.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage

internal object ComposableSingletonsChatWebSearchItemKt {

    val chatWebSearchItemLambda: @Composable () -> Unit = {
        ChatWebSearchItemContent.invoke()
    }


    private object ChatWebSearchItemContent {
        @Composable
        operator fun invoke() {
            ChatWebSearchItems(
                Modifier.background(Color.White),
                AssistantChatMessage(conversationId = "", commonChatMessage = mutableStateOf("123456"))
            )

        }

    }

}
