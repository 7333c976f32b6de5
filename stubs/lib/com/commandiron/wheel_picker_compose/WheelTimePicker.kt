// Stand-in for compose-wheel-picker (com.commandiron.wheel_picker_compose): a 24-hour time wheel.
package com.commandiron.wheel_picker_compose

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalTime
import kotlin.math.abs

private val ItemHeight = 40.dp

/**
 * Two wheels, hours 0-23 and minutes 0-59, starting at [startTime]. Each wheel snaps to the row in
 * its middle; when a wheel comes to rest on a new row, [onSnappedTime] gets the time shown.
 */
@Composable
fun WheelTimePicker(
    modifier: Modifier = Modifier,
    startTime: LocalTime = LocalTime.now(),
    onSnappedTime: (LocalTime) -> Unit = {},
) {
    val onSnapped by rememberUpdatedState(onSnappedTime)
    var hour by remember { mutableIntStateOf(startTime.hour) }
    var minute by remember { mutableIntStateOf(startTime.minute) }
    Row(modifier = modifier) {
        Wheel(
            count = 24,
            start = startTime.hour,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        ) { snapped ->
            if (snapped != hour) {
                hour = snapped
                onSnapped(LocalTime.of(hour, minute))
            }
        }
        Wheel(
            count = 60,
            start = startTime.minute,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        ) { snapped ->
            if (snapped != minute) {
                minute = snapped
                onSnapped(LocalTime.of(hour, minute))
            }
        }
    }
}

/** One wheel of the numbers 0 until [count], two digits each; [onSnapped] gets the row it rests on. */
@Composable
private fun Wheel(count: Int, start: Int, modifier: Modifier, onSnapped: (Int) -> Unit) {
    val state = rememberLazyListState(initialFirstVisibleItemIndex = start)
    val centered by remember { derivedStateOf { centeredIndex(state) ?: start } }
    val onRest by rememberUpdatedState(onSnapped)
    LaunchedEffect(state) {
        snapshotFlow { state.isScrollInProgress to centered }
            .collect { (scrolling, index) -> if (!scrolling) onRest(index) }
    }
    BoxWithConstraints(modifier = modifier) {
        // Padding of half the free height puts row i in the middle when it is scrolled to the top.
        val padding = ((maxHeight - ItemHeight) / 2).coerceAtLeast(0.dp)
        LazyColumn(
            state = state,
            flingBehavior = rememberSnapFlingBehavior(state),
            contentPadding = PaddingValues(vertical = padding),
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        ) {
            items(count) { index ->
                val selected = index == centered
                Text(
                    text = index.toString().padStart(2, '0'),
                    textAlign = TextAlign.Center,
                    fontSize = if (selected) 20.sp else 16.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    color = if (selected) Color.Black else Color.Gray,
                    modifier = Modifier.fillMaxWidth().height(ItemHeight).wrapContentHeight(),
                )
            }
        }
    }
}

/** The row whose middle is nearest the middle of the viewport, or null before the first layout. */
private fun centeredIndex(state: LazyListState): Int? {
    val info = state.layoutInfo
    val middle = (info.viewportStartOffset + info.viewportEndOffset) / 2
    return info.visibleItemsInfo.minByOrNull { abs(it.offset + it.size / 2 - middle) }?.index
}
