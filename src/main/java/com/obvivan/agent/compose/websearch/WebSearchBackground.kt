/*
 * Shows a centred image with hint text that fades in and out as the visible flag changes, drawn
 * inside a Box. WebSearchBackground only forwards its arguments to EmptyBackground, which does the
 * animation and layout.
 */
package com.obvivan.agent.compose.websearch

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun BoxScope.WebSearchBackground(visible: Boolean, onClick: () -> Unit) {
    EmptyBackground(visible, onClick)
}

@Composable
fun BoxScope.EmptyBackground(visible: Boolean, onClick: () -> Unit) {
    // Showing fades in over 1000 ms and hiding fades out over 500 ms. When visible turns false,
    // the content stays composed until the fade-out ends and is then removed.
    AnimatedVisibility(
        modifier = Modifier.wrapContentSize(),
        visible = visible,
        enter = fadeIn(tween(1000)),
        exit = fadeOut(tween(500)),
    ) {
        // fillMaxSize, together with the centred arrangement and alignment, stacks the image above
        // the text in the middle of the space the column is given.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_web_search_empty),
                contentDescription = "web_search_empty",
            )
            // The colour is read from LocalAgentColors, so the hint follows the textHint value of
            // the current theme.
            Text(
                text = stringResource(id = R.string.assistant_chat_input_thinking_msg_empty),
                color = LocalAgentColors.current.textHint,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}
