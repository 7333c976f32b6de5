/*
 * Draws a pill-shaped status tag: a row with a 1 dp border, 20 dp rounded corners and the tag
 * background, holding a tinted icon and a line of text separated by fixed spacers. All colours
 * come from LocalAgentColors, so the tag follows whatever agent palette is current. Content is an
 * extension on AnimatedVisibilityScope, so it can only be called from inside an AnimatedVisibility
 * content block.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

class AssistantTaskVmErrorTagContent(val modifier: Modifier, val text: String) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val agentColors = LocalAgentColors.current

        // One value sets both the corner radius and the icon size in dp, so changing it resizes
        // the icon and reshapes the pill together.
        val taskFlowSize = 20f

        Row(
            modifier =
                Modifier.fillMaxHeight()
                    .wrapContentWidth()
                    .border(
                        width = 1.dp,
                        color = agentColors.borderColor,
                        shape = RoundedCornerShape(taskFlowSize.dp)
                    )
                    .clip(RoundedCornerShape(taskFlowSize.dp))
                    .background(
                        color = agentColors.tagBackgroundColor
                    ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The padding is uneven: 8 dp before the icon, 4 dp between icon and text, and 12 dp
            // after the text.
            Spacer(modifier = Modifier.width(8.dp))
            // The caller's modifier is applied only to the icon, with the 20 dp size chained onto
            // it; the row builds its own modifier from scratch.
            Icon(
                painter = painterResource(id = R.drawable.task_flow_finish),
                contentDescription = "task_state_finish",
                modifier = modifier.size(taskFlowSize.dp),
                tint = agentColors.textColor
            )
            Spacer(modifier = Modifier.width(4.dp))
            // An empty text falls back to a fixed label, but whitespace-only text is not empty and
            // is shown as given.
            var textValue = text
            if (textValue.isEmpty()) {
                textValue = "任务中止"
            }
            Text(
                text = textValue,
                color = agentColors.textColor,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 14.sp,
                    lineHeight = 24.sp
                )
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}
