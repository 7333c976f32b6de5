/*
 * Lays out the virtual back, home and menu keys, pushed to the bottom of a column unless the
 * operate area is full screen, and sends the matching event to the receiver on each tap.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.vm.viewmodel.BackEvent
import com.obvivan.agent.compose.vm.viewmodel.HomeEvent
import com.obvivan.agent.compose.vm.viewmodel.MenuEvent
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent

import kotlin.reflect.KFunction1

/**
 * Places the virtual keys in the given column and turns back, home and menu taps into key events.
 */
public class VmOperateContainerAnimatedContent(
    private val intent: VmDeviceTakeoverIntent,
    private val columnScope: ColumnScope,
    private val receiver: KFunction1<Event, Unit>,
) {
    @Composable
    public operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val intent = intent
        val columnScope = columnScope
        val receiver = receiver
        // Outside full screen a weighted spacer fills the column's free height above the keys,
        // pushing them down; in full screen no spacer is added, so the keys follow the content
        // above them directly.
        val vmOperateFullScreen = intent.vmOperateFullScreen.value
        if (!vmOperateFullScreen) {
            // weight is a ColumnScope extension, so the modifier is built inside columnScope.run.
            Spacer(modifier = columnScope.run {  Modifier.weight(1f) })
        }
        VmVirtualKeys(
            onLeftClick = { receiver(BackEvent) },
            onCenterClick = { receiver(HomeEvent) },
            onRightClick = { receiver(MenuEvent) },
        )
    }
}
