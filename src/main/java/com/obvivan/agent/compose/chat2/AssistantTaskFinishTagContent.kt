/*
 * Draws a pill-shaped finished tag: a finished-colour icon and label in a row with a faint tinted
 * border and fill. The class holds only a label and a modifier receiver, and invoke, an extension
 * on AnimatedVisibilityScope, must be called with that scope as receiver. Every colour is read
 * from LocalAgentColors during composition.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * modifier is typed Modifier.Companion, so modifier.size(20.dp) starts from an empty chain, the
 * same as Modifier.size.
 */
class AssistantTaskFinishTagContent(
    private val modifier: Modifier.Companion,
    private val text: String
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The border colour is finishedColor at 10% alpha; the fill drawn after it uses 5% alpha.
        val tagModifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth()
            .border(1.dp, LocalAgentColors.current.finishedColor.copy(alpha = 0.1F), RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(LocalAgentColors.current.finishedColor.copy(alpha = 0.05F))
        // Height comes from the parent through fillMaxHeight and width wraps the content;
        // background follows clip, so the fill is cut to the 20dp rounded shape, while the border
        // draws that shape itself.
        Row(
            modifier = tagModifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Spacing is 8dp before the icon, 4dp after it and 12dp at the end, so with the 20dp
            // icon the tag is 44dp wider than its label.
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(id = R.drawable.up_task_state_finish),
                contentDescription = "task_state_finish",
                modifier = modifier.size(20.dp),
                tint = LocalAgentColors.current.finishedColor
            )
            Spacer(modifier = Modifier.width(4.dp))
            // text is a non-null String, so this only catches an empty label, which falls back to
            // a fixed default.
            val context = if (text.isNullOrEmpty()) "任务结束" else text
            Text(
                text = context,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 14.sp,
                    lineHeight = 24.sp
                ),
                color = LocalAgentColors.current.finishedColor
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}
