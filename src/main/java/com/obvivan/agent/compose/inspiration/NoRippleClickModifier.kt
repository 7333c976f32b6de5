/*
 * Builds clickable modifiers that show no press indication. One scrolls a pager to a fixed page
 * for tab labels. The other wraps a card modifier and reports its item. Both pass indication =
 * null with a remembered MutableInteractionSource, so the source survives recomposition.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import kotlinx.coroutines.CoroutineScope

/**
 * Tab 标签点击（无波纹效果）
 */
fun Modifier.noRippleClick(
    scope: CoroutineScope,
    pagerState: PagerState,
    page: Int
): Modifier = composed {
    // composed gives each modified element its own remember scope, so every tab gets a separate
    // interaction source.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = true,
        onClick = PageClickAction(scope, pagerState, page)
    )
}

class NoRippleClickModifier(
    val onClick: (InspirationItem) -> Unit,
    val item: InspirationItem
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = NoRippleClickAction(onClick, item)
        )
    }
}
