/*
 * Draws a small rounded "VIP" badge whose background and text colours come from the agent colour
 * theme.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Reads LocalAgentColors, so it must be placed under a provider of those colours; the badge sizes
 * itself to its text.
 */
@Composable
fun AgentVipLabel() {
    // Clipping comes before background so the fill takes the 4dp rounded shape, and padding is
    // added afterwards so it sits inside the fill.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = androidx.compose.ui.Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(LocalAgentColors.current.vipLabelBackground)
            .padding(horizontal = 3.dp, vertical = 0.dp)
    ) {
        // The 13sp line height on 9sp text sets the badge's height, since there is no vertical
        // padding.
        Text(
            text = "VIP",
            style = TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 13.sp
            ),
            color = LocalAgentColors.current.vipLabelText
        )
    }
}
