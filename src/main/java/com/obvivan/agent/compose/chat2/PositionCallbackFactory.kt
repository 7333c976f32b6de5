/*
 * Makes setter lambdas for UI callbacks. Each one writes what it receives into a captured
 * MutableState, so whatever reads that state updates. Some store only part of the input (a size or
 * a height), reformat it (a time), or reject it (text over the length limit). A last factory reads
 * a stored Offset back out as a rounded IntOffset.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import java.time.LocalTime
import java.util.Locale
import kotlin.math.roundToInt

internal fun BooleanStateCallback(
    booleanState: MutableState<Boolean>
): (Boolean) -> Unit = {
    booleanState.value = it
}

internal fun TextLayoutCallback(
    layoutResultState: MutableState<TextLayoutResult?>
): (TextLayoutResult) -> Unit = {
    layoutResultState.value = it
}

internal fun PositionCallbackFactory(
    offsetState: MutableState<Offset>
): (Offset) -> Unit = {
    offsetState.value = it
}

internal fun PointerChangeCallback(
    pressedState: MutableState<PointerInputChange?>
): (PointerInputChange) -> Unit = {
    pressedState.value = it
}

internal fun DpStateCallback(
    positionXState: MutableState<Dp>
): (Dp) -> Unit = {
    positionXState.value = it
}

/**
 * Keeps only the measured size of the coordinates, not the coordinates themselves.
 */
internal fun SizeCallback(
    buttonSizeState: MutableState<IntSize>
): (LayoutCoordinates) -> Unit = {
    buttonSizeState.value = it.size
}

/**
 * The hour is not padded but the minute is padded to two digits, so 9:05 gives "9:05" and 14:30
 * gives "14:30".
 */
internal fun TimeTextCallback(
    formattedTimeState: MutableState<String>
): (LocalTime) -> Unit = { time: LocalTime ->
    val minute = String.format(Locale.getDefault(), "%02d", time.minute)
    formattedTimeState.value = "${time.hour}:" + minute
}

/**
 * Stores only the height in pixels and drops the width.
 */
internal fun HeightCallback(
    cardHeightState: MutableState<Int>
): (LayoutCoordinates) -> Unit = {
    cardHeightState.value = it.size.height
}

internal fun TextFieldValueCallback(
    textFieldValueState: MutableState<TextFieldValue>
): (TextFieldValue) -> Unit = {
    textFieldValueState.value = it
}

// 超过 12 个字符时忽略输入
internal fun LimitedTextFieldValueCallback(
    textFieldValueState: MutableState<TextFieldValue>
): (TextFieldValue) -> Unit = { textFieldValue: TextFieldValue ->
    val text = textFieldValue.text
    if (text.length <= 12) {
        // Longer input is dropped, so the field keeps its previous value. A 13-character edit
        // leaves the earlier text and selection in place.
        textFieldValueState.value = textFieldValue
    }
}

/**
 * Each axis is rounded to the nearest whole pixel, so (10.6, -2.4) gives IntOffset(11, -2). The
 * Density receiver goes unused; it is there to match the lambda type an offset modifier takes.
 */
internal fun OffsetToIntOffset(
    offsetState: MutableState<Offset>
): Density.() -> IntOffset = {
    IntOffset(offsetState.value.x.roundToInt(), offsetState.value.y.roundToInt())
}
