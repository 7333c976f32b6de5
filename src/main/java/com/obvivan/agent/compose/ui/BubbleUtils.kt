/*
 * Lays out a tooltip bubble: a tail icon in the theme accent colour sits above an accent-filled
 * rounded row that holds the message text and a close icon. The column's end alignment lines the
 * tail up with the row's right side. Only the close icon reacts to taps and forwards them to
 * onClick. All colours come from LocalAgentColors, so the bubble follows the current theme.
 */
package com.obvivan.agent.compose.ui

import com.obvivan.agent.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun BubbleTooltip(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {

        // End alignment pins the tail to the right edge of the wider of its two children, and the
        // tail's 12dp end padding moves it in from that corner.
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.chat_response_bubble),
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp),
                tint = LocalAgentColors.current.accent,
            )
            // clip comes before background so the accent fill takes the 8dp rounded shape;
            // absoluteOffset comes last, so it moves the row's children up 1dp while the fill
            // stays in place.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAgentColors.current.accent)
                    .absoluteOffset(y = -1.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Horizontal spacing is 10dp at both ends and 4dp between the text and the close
                // icon.
                Spacer(modifier = Modifier.width(10.dp))
                // With 10dp padding above and below a 20sp line, a single-line message makes the
                // row about 40dp tall at the default font scale.
                Text(
                    text = text,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(vertical = 10.dp),
                    color = LocalAgentColors.current.textPrimary,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp
                    )
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Only this icon is clickable, so taps anywhere else on the bubble do nothing.
                Icon(
                    painter = painterResource(R.drawable.close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = 7.dp)
                        // click without ripple
                        .composed {
                            // Remembered inside composed so the click keeps one interaction source
                            // across recompositions instead of getting a new one each time.
                            val interactionSource = remember { MutableInteractionSource() }
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = true,
                                onClick = { onClick() }
                            )
                        },
                    tint = LocalAgentColors.current.textPrimary
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
    }
}
