/*
 * Shows a task title as small secondary text, 12 sp with a 20 sp line height and 8 dp start
 * padding, colored from the current LocalAgentColors theme.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

internal class TaskAssistantMessageRenderLambda5(private val titleState: State<AnnotatedString>) {
    @Composable
    operator fun invoke() {
        // Reading titleState.value during composition subscribes this composable, so each new
        // title value recomposes the text.
        Text(
            text = titleState.value,
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 8.dp),
            color = LocalAgentColors.current.textSecondary,
            style = TextStyle(fontWeight = FontWeight.W400, fontSize = 12.sp, lineHeight = 20.sp),
        )
    }
}
