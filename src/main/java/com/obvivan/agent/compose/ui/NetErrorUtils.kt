/*
 * Shows a full-area network error panel: an icon, a message, and a reload button that calls the
 * caller's callback. The caller's modifier and colour set the panel's size and background, and the
 * content is centred inside it. Text and button colours come from the agent theme.
 */
package com.obvivan.agent.compose.ui

import com.obvivan.agent.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * @param message 显示文字
 * @param onReloadClick 重新加载回调
 */
@Composable
fun AgentNetErrorUi(
    modifier: Modifier,
    message: String,
    color: Color,
    onReloadClick: () -> Unit
) {
    // The background is appended to the caller's modifier, so it covers whatever size the caller
    // gives.
    Box(
        modifier = modifier.background(color = color), contentAlignment = Alignment.Center
    ) {
        // The column wraps its content and is centred by the Box, so the group stays compact at
        // the panel's centre.
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The empty content description gives the icon no spoken label.
            Image(
                painter = painterResource(id = R.drawable.agent_icon_net_error),
                contentDescription = "",
                modifier = Modifier.wrapContentSize()
            )
            // Spacing is 10dp from icon to text and 20dp from text to button.
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = message,
                style = TextStyle(
                    fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp
                ),
                color = LocalAgentColors.current.netErrorText
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The button has a fixed 88 by 36 dp size, and its label comes from a string resource,
            // so the caller cannot change it.
            AgentButton(
                modifier = Modifier.size(width = 88.dp, height = 36.dp),
                text = stringResource(id = R.string.compose_common_reload),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 20.sp
                ),
                onClick = { onReloadClick() },
                backgroundColor = LocalAgentColors.current.reloadButtonBackground,
                textColor = LocalAgentColors.current.reloadButtonText,
                borderColor = LocalAgentColors.current.reloadButtonBorder
            )
            // The trailing 10dp spacer adds space below the button, which moves the centred group
            // slightly upward.
            Spacer(modifier = Modifier.height(10.dp))

        }
    }
}
