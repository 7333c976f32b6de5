package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.ui.BubbleTooltip
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent

/**
 * 接管时显示的气泡提示
 */
@Composable
fun TakeoverTipBubble(intent: VmDeviceTakeoverIntent) {
    // Keyed on intent, so the click lambda is rebuilt only when a different intent arrives, and it
    // always hides the tip popup of that intent.
    BubbleTooltip(
        modifier = Modifier.padding(top = 4.dp, end = 20.dp),
        text = "完成后点击这里，继续任务",
        onClick = remember(intent) {
            { intent.takeoverTipPopupVisible.value = false }
        }
    )
}
