/*
 * Shows a wheel time picker seeded from the time text and writes each snapped time back into that
 * same state.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.commandiron.wheel_picker_compose.WheelTimePicker
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@Composable
internal fun ColumnScope.ChatClarifyTimePicker(timeText: MutableState<String>) {
    // 时间无法解析时不显示选择器
    runCatching {
        // The pattern H:mm accepts an unpadded hour, so both 9:05 and 21:30 parse.
        val currentTime = LocalTime.parse(timeText.value, DateTimeFormatter.ofPattern("H:mm"))
        WheelTimePicker(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            startTime = currentTime,
            onSnappedTime = { snappedTime ->
                val minuteStr = snappedTime.minute.toString().padStart(2, '0')
                timeText.value = "${snappedTime.hour}:$minuteStr"
            }
        )
    }
}
