package com.obvivan.agent.compose.chat2.point

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.chat2.point.data.PointDetailsItem
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent

/**
 * 构建积分列表的 LazyColumn 内容
 *
 * The header (total, daily tasks and the ledger title) reports its height through
 * onViewportHeight, the footer hint reports its height through onContentsHeight. While isBottom
 * holds, the footer fills the rest of the viewport with white.
 */
fun LazyListScope.buildPointLazyList(
    points: SnapshotStateList<PointDetailsItem>,
    density: Density,
    intent: PointIntent,
    onItemBtnClick: (String) -> Unit,
    onViewportHeight: (Dp) -> Unit,
    onContentsHeight: (Dp) -> Unit,
    isBottom: State<Boolean>,
) {
    // Header Item
    item {
        // Header and footer are always emitted, so the list has two items even when points is
        // empty.
        HeaderContent(
            modifier = Modifier.onGloballyPositioned {
                onViewportHeight(with(density) { it.size.height.toDp() })
            },
            totalPoint = intent.totalPoint.value,
            isHavePlus = intent.isHavePlus.value,
            inviteCode = intent.inviteCode.value,
            canActivate = intent.canActivate.value,
            inviteNum = intent.inviteNum.value,
            pointTaskList = intent.pointTaskList,
            onItemBtnClick = onItemBtnClick,
        )
    }

    // Points Items
    items(points) { pointItem ->
        Box(
            modifier = Modifier
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            PointDetailsItem(
                modifier = Modifier,
                item = pointItem
            )
        }
    }

    // Footer Item
    item {
        val footerModifier = if (isBottom.value) Modifier.fillParentMaxHeight() else Modifier
        Box(
            modifier = footerModifier
                .fillMaxWidth()
                .background(Color.White)
                .onGloballyPositioned { onContentsHeight(with(density) { it.size.height.toDp() }) }
        ) {
            // The hint is placed directly below the last entry.
            val hint = remember { PointEmptyHint(intent, mutableStateOf(0.dp)) }
            with(hint) { Content() }
        }
    }
}
