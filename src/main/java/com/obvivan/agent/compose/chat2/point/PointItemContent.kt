/*
 * Draws the point list's header item from the intent's state values. PointHeightCallback records
 * the header's laid-out height in heightState.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent

class PointItemContent(
    private val density: Density,
    private val intent: PointIntent,
    private val onItemClick: (String) -> Unit,
    private val heightState: MutableState<androidx.compose.ui.unit.Dp>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // This local copy of the field is the remember key, so the callback is rebuilt only when
        // density changes.
        val density = density
        val sizeToDp = remember(density) {
            PointHeightCallback(heightState, density)
        }
        // onGloballyPositioned runs after each layout pass, so heightState tracks the header's
        // current height. Each .value read below subscribes this item to that state.
        HeaderContent(
            modifier = Modifier.onGloballyPositioned(sizeToDp),
            totalPoint = intent.totalPoint.value,
            isHavePlus = intent.isHavePlus.value,
            inviteCode = intent.inviteCode.value,
            canActivate = intent.canActivate.value,
            inviteNum = intent.inviteNum.value,
            pointTaskList = intent.pointTaskList,
            onItemBtnClick = onItemClick,
        )
    }
}
