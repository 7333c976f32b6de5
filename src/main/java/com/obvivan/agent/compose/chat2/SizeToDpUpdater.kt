/*
 * Turns the argument of a measurement callback into Dp values and writes them into a shared
 * MutableState, so that composables reading that state follow the measured size. The integer mode
 * chooses both the expected input type and which dimension is stored.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

// Converts a measured size to Dp and stores it in the state; the mode selects which dimension is used.
class SizeToDpUpdater(
    val density: Density,
    val state: MutableState<Any>,
    val mode: Int
) : Function1<Any?, Unit> {

    /**
     * Builds the same updater as the primary constructor, with the state and density arguments in
     * the opposite order.
     */
    constructor(state: MutableState<Any>, density: Density, mode: Int) : this(density, state, mode)

    /**
     * The argument must match the mode: mode 1 expects an IntSize and every other mode expects a
     * LayoutCoordinates, otherwise the cast throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val pos = value as LayoutCoordinates
                // The pixel width is divided by the density, so 200 px at density 2.0 stores
                // 100.dp.
                state.value = with(density) { pos.size.width.toDp() }
            }

            1 -> {
                state.value = with(density) { (value as IntSize).height.toDp() }
            }

            2 -> {
                val pos2 = value as LayoutCoordinates
                // Adds a fixed 13.dp to the measured height, so 60 px at density 2.0 stores 43.dp.
                state.value = 13.dp + with(density) { pos2.size.height.toDp() }
            }

            3 -> {
                state.value = with(density) { (value as LayoutCoordinates).size.height.toDp() }
            }

            4 -> {
                state.value = with(density) { (value as LayoutCoordinates).size.height.toDp() }
            }

            5 -> {
                state.value = with(density) { (value as LayoutCoordinates).size.height.toDp() }
            }

            else -> {
                val absolutePosition = value as LayoutCoordinates
                // The other modes store a Dp, but this branch stores a DpSize, so readers of the
                // state must cast according to the mode.
                state.value =
                    with(density) { absolutePosition.size.width.toDp() to absolutePosition.size.height.toDp() }
                        .let {
                            val (width, height) = it
                            DpSize(width, height)
                        }
            }
        }
    }
}
