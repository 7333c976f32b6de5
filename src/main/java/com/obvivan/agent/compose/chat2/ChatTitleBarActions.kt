/*
 * Lays out two icon buttons side by side for a chat title bar and sends their taps to the
 * callbacks given at construction. The first button goes to onCreateChat and the second to onMore.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.agentIcon

internal class ChatTitleBarActions(
    private val onCreateChat: () -> Unit,
    private val onMore: () -> Unit,
) {
    /**
     * This is an AnimatedVisibilityScope extension, so it can only be called inside such a scope,
     * for example an animated visibility content lambda.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both icons give agentIcon a 40 dp outer modifier and a 26 dp icon modifier. Their
            // content descriptions are literal strings, not string resources.
            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier.size(26.dp),
                painter = painterResource(R.drawable.icon_32_home),
                onClick = onCreateChat,
                contentDescription = "create_new_chat",
            )

            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier.size(26.dp),
                painter = painterResource(R.drawable.icon_tab_more),
                onClick = onMore,
                contentDescription = "more",
            )
        }
    }
}
