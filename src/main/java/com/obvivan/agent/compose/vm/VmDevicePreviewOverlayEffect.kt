/*
 * Keeps a remembered flag that starts false and is set to true once, after first composition.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
internal fun VmDevicePreviewOverlayEffect() {
    val stateOf = remember {  mutableStateOf(false) }
    LaunchedEffect(Unit) {
        stateOf.value = true
    }
}
