/*
 * Serves as an onGloballyPositioned callback that converts a layout's pixel height to Dp with the
 * given density and stores it in heightState.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

class PointHeightCallback(
    private val heightState: MutableState<androidx.compose.ui.unit.Dp>,
    private val density: Density,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // For example, 540 px at density 3.0 stores 180.dp.
        heightState.value = with(density) { coordinates.size.height.toDp() }
    }
}
