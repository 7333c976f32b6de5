/*
 * Two checkbox composables that toggle by passing the negation of the given checked value to a
 * callback. Neither keeps its own checked state, so the caller must store the new value and pass
 * it back before the look changes. AgentCheckbox swaps between two drawables that fill its box.
 * AgentMultipleCheckBox draws a 16dp shape whose fill animates between colours from
 * LocalAgentColors and shows a checkmark when checked. Both turn off the press ripple.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Clicks are always enabled here; when onCheckedChange is null a tap does nothing.
 */
@Composable
fun AgentCheckbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier) {
    Box(
        modifier = modifier.composed {
            // composed lets remember run inside the modifier, so the interaction source lasts
            // across recompositions; indication null gives no visual press feedback.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = { onCheckedChange?.invoke(!checked) },
            )
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // Crop scales the drawable to cover the whole box, so the size set through the passed
        // modifier decides the drawn size.
        Image(
            painter = painterResource(if (checked) R.drawable.ic_rectangle_checked else R.drawable.ic_rectangle_unchecked),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,// 自适应 Box 大小
        )
    }
}

@Composable
fun AgentMultipleCheckBox(
    checked: Boolean,
    modifier: Modifier,
    onCheckedChange: (Boolean) -> Unit,
    circle: Boolean,
    enabled: Boolean,
) {
    val colors = LocalAgentColors.current
    // enabled only changes the checked colour; an unchecked box uses uncheckedColor either way.
    val currentCheckedColor = if (enabled) {
        colors.checkedColor
    } else {
        colors.disabledCheckedColor
    }

    // When checked flips, the fill fades from one colour to the other instead of jumping.
    val bgColor by animateColorAsState(
        targetValue = if (!checked) colors.uncheckedColor else currentCheckedColor,
        label = "checkboxBg",
    )
    // 根据 circle 选择形状
    val clipShape = remember(circle) {
        // RoundedCornerShape(50) means 50 percent corners, which turns the 16dp square into a
        // circle; otherwise corners are 5dp. The key on circle rebuilds the shape only when circle
        // changes.
        mutableStateOf(
            if (circle) RoundedCornerShape(50)
            else RoundedCornerShape(5.dp)
        )
    }

    // 容器：负责尺寸布局和点击区域
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.composed {
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                enabled = enabled,
                indication = null,
                onClick = { onCheckedChange(!checked) }
            )
        }
    ) {
        // 2. 背景层：负责视觉样式
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(16.dp)
                .then(
                    if (!checked) {
                        // The border appears only while unchecked; a checked box shows just the
                        // solid fill.
                        Modifier.border(
                            width = 2.dp,
                            color = colors.borderColor,
                            shape = clipShape.value
                        )
                    } else Modifier
                )
                .clip(clipShape.value)
                .background(bgColor)
        ) {
            // 3. 内容层 (图标)：放在背景层内部居中
            if (checked) {
                // The mark is tinted with uncheckedColor so it stands out against the checked
                // fill.
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = "Checkbox",
                    modifier = Modifier.wrapContentSize(),
                    tint = colors.uncheckedColor
                )
            }
        }
    }
}
