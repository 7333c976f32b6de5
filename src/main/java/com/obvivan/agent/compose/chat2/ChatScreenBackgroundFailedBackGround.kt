/*
 * Holds a load-failure view: an error image above the prompt "加载失败了，请点击重试" (loading failed, tap to
 * retry), stacked top-down and centred horizontally. It is a lambda with an
 * AnimatedVisibilityScope receiver, so it fits as the content of an AnimatedVisibility.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.R

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

/**
 * Held as a top-level val rather than a function, so every caller shares the same lambda instance.
 */
val ChatScreenBackgroundFailedBackGround:@Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 204 dp gap sets how far down the image sits, since the column is arranged from
        // the top.
        Spacer(modifier = Modifier.height(204.dp))
        // Click without ripple indication
        Image(painter = painterResource(R.mipmap.chat_network_error), contentDescription = "chat_screen_background", modifier = Modifier.size(120.dp).composed {
            // The source is remembered inside composed, so each use of the modifier keeps one
            // interaction source across recompositions.
            val source = remember { MutableInteractionSource() }
            clickable(interactionSource = source, indication = null, enabled = true) { throw NullPointerException() }
        })
        Spacer(modifier = Modifier.height(4.dp))
        // The grey 15 sp text has a 28 sp line height, which adds space above and below the single
        // line.
        Text("加载失败了，请点击重试",color = Color(0xFF898E8F),style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 28.sp))
    }
}
