/*
 * Builds the takeover tooltip. VmDeviceTakeoverTooltip opens a focusable Popup whose top-left
 * corner sits at the anchor's bottom-right corner. It fills the popup with
 * VmDeviceTakeoverBubbleTooltip: an up arrow icon above a rounded bubble that holds the text. The
 * popup keeps no visibility state of its own. Every dismiss request goes to onPopDismiss, and the
 * caller must stop composing it to close it.
 */
package com.obvivan.agent.compose.vm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 设备接管气泡提示
 */
@Composable
internal fun VmDeviceTakeoverBubbleTooltip(
    modifier: Modifier,
    padding: Dp,
    text: String
) {
    val takeoverTooltipShape = RoundedCornerShape(8.dp)
    // This is a drawable id, not a Shape. It is tinted with the bubble's tooltipBackground colour,
    // so the arrow and the bubble read as one shape.
    val takeoverArrowShape = R.drawable.arrow_up
    Box(
        modifier = modifier.wrapContentWidth().background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        // Start alignment pins the arrow's start padding to the bubble's left edge.
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            Icon(
                painter = painterResource(takeoverArrowShape),
                contentDescription = null,
                modifier = Modifier.padding(start = padding),
                tint = LocalAgentColors.current.tooltipBackground
            )
            // absoluteOffset comes after clip, background and padding, so it moves only the Text
            // up by 1dp inside the bubble. The clipped background does not move.
            Row(
                modifier = Modifier
                    .clip(takeoverTooltipShape)
                    .background(LocalAgentColors.current.tooltipBackground)
                    .padding(10.dp)
                    .absoluteOffset(y = (-1).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = text,
                    modifier = Modifier.wrapContentSize(),
                    color = LocalAgentColors.current.tooltipText,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}

/**
 * 设备接管气泡 Popup
 */
@Composable
internal fun VmDeviceTakeoverTooltip(
    modifier: Modifier,
    width: Dp,
    text: String,
    onPopDismiss: () -> Unit
) {
    // 弹窗左上角对齐锚点的右下角
    val provider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Window size, popup size and layout direction are ignored, and the position is
                // not clamped. For an anchor spanning x 100..300 and y 40..90, the popup goes at
                // (300, 90).
                return IntOffset(anchorBounds.right, anchorBounds.bottom)
            }
        }
    }
    // Because focusable is true, the popup receives the back press. Back presses and outside
    // clicks both go to onDismissRequest.
    Popup(
        popupPositionProvider = provider,
        onDismissRequest = { onPopDismiss() },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // width becomes the arrow's start padding, not a size limit.
        VmDeviceTakeoverBubbleTooltip(
            modifier = modifier,
            padding = width,
            text = text
        )
    }
}
