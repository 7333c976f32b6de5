package com.obvivan.agent.compose.chat2.point

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.obvivan.agent.compose.chat2.point.data.PointDetailsItem
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent

/**
 * 构建积分列表的 LazyColumn 内容
 */
fun LazyListScope.buildPointLazyList(
    points: SnapshotStateList<PointDetailsItem>,
    density: Density,
    intent: PointIntent?,
    onIntent: (PointIntent) -> Unit,
    pointAnimWidth: MutableState<Dp>,
    pointPageHeight: MutableState<Dp>,
    points2HeightSum: State<Int>
) {
    // Header Item
    item {
        // Header and footer are always emitted, so the list has two items even when points is
        // empty.
        pointLazyColumnHeader(
            density = density,
            intent = intent,
            onIntent = onIntent,
            pointAnimWidth = pointAnimWidth
        )
    }
    
    // Points Items
    items(points) { pointItem ->
        Box(
            modifier = Modifier
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            pointDetailsItem(
                modifier = Modifier.onGloballyPositioned(
                    remember(density) {
                        PointHeightCallback(
                            pointPageHeight = pointPageHeight,
                            density = density
                        )
                    }
                ),
                pointDetailsItem = pointItem
            )
        }
    }
    
    // Footer Item
    item {
        // Passed as State so its value is read inside the footer, not while building the list.
        pointLazyColumnFooter(
            intent = intent,
            points2HeightSum = points2HeightSum
        )
    }
}
