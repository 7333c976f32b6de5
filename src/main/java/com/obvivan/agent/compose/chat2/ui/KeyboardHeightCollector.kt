/*
 * Collects integer keyboard heights from a flow, turning each into a Dp inside emit.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.FlowCollector

/** 收集键盘高度 */
private class KeyboardHeightCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        value.dp
    }
}
