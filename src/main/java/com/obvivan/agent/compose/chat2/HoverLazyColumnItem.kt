package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.ui.VisibleDetector

/**
 * The row fills the list width and sizes its height to its content. The transparent background
 * draws nothing. Entering and leaving composition is reported to onShowStateChange.
 */
internal class HoverLazyColumnItem(
    private val onShowStateChange: (Boolean) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        VisibleDetector(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.Transparent),
            onShowStateChange = onShowStateChange,
            content = ComposableSingletonsChatListKt.chatListLambda
        )
    }
}
