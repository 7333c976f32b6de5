package com.obvivan.agent.compose.inspiration

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/**
 * 更新瀑布流首个元素在窗口中的 Rect 区域（上下边减去偏移量）
 * Updates the window Rect of the first waterfall item, with top and bottom shifted by the offset
 */
internal class RowRectUpdater(
    private val index: Int, private val rowRectState: MutableState<Rect>,
    private val offset: Float
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Only index 0 writes the state. For every other index the callback does nothing.
        if (index == 0) {
            val boundsInWindow = coordinates.boundsInWindow()
            // Both edges move up by offset and height is kept. For example, top 300, bottom 500,
            // offset 100 gives 200 and 400.
            val copy = boundsInWindow.copy(
                top = boundsInWindow.top - offset,
                bottom = coordinates.boundsInWindow().bottom - offset
            )
            rowRectState.value = copy
        }
    }
}
