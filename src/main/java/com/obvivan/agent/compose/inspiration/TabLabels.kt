/*
 * Emits one label per entry of tabLabels, styling the pager's current page as selected. Tapping a
 * label scrolls the pager to that label's index. Reading tabLabels.value and currentPage here
 * recomposes the labels when either changes.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlinx.coroutines.CoroutineScope

/**
 * Tab 标签
 */
@Composable
fun TabLabels(
    tabLabels: State<List<String>>,
    scope: CoroutineScope,
    pagerState: PagerState,
) {
    val colors = LocalAgentColors.current

    // The list index doubles as the page number, so label i must match pager page i.
    tabLabels.value.forEachIndexed { index, label ->
        val isSelected = pagerState.currentPage == index
        val textColor = if (isSelected) colors.selectedTextColor else colors.unselectedTextColor
        // Size and 22.sp line height stay fixed; only weight (500 selected, 400 otherwise) and
        // colour mark selection.
        val textStyle = TextStyle(
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.W500 else FontWeight.W400,
            lineHeight = 22.sp
        )

        // Each label is a 44.dp-high box whose tap scrolls to this index with no ripple.
        Box(
            modifier = Modifier
                .height(44.dp)
                .noRippleClick(scope, pagerState, index)
                .clip(RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                color = textColor,
                style = textStyle,
            )
        }
    }
}
