/*
 * A zero-argument callback whose work is chosen by branch, casting receiver and payload to that
 * branch's types at call time. It can reset the phone tail and dismiss the logoff notice, store a
 * gender choice, style the navigation bar, pick a layout modifier, run an action for non-forced
 * updates, or build a gradient shader.
 */
package com.obvivan.agent.compose.settings

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.Window
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.obvivan.agent.R
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.main.viewmodel.MainIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent
import com.obvivan.agent.view.WaveView

class SettingsSwitchFunction0(
    val branch: Int,
    val receiver: Any?,
    val payload: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val viewModel = receiver as SettingsViewModel
            val dismissLogoffNoticeDialog = payload as (Event) -> Unit
            // The phone tail is cleared to an empty string first, so it is already reset when the
            // dismiss event is taken.
            viewModel.take(SettingsEvents.PhoneTailSet(""))
            dismissLogoffNoticeDialog(SettingsEvents.DismissLogoffNoticeDialog)
            Unit
        }
        1 -> {
            val state = payload as MutableState<SettingsProfileGenderType?>
            state.value = receiver as SettingsProfileGenderType
            Unit
        }
        2 -> {
            val window = receiver as Window?

            if (window != null) {
                val targetView = payload as View
                window.navigationBarColor = Color.White.toArgb()
                val insetsController =
                    WindowCompat.getInsetsController(window, targetView)
                insetsController.isAppearanceLightNavigationBars = true
            }
            Unit
        }
        3 -> {
            val takeoverIntent = receiver as VmDeviceTakeoverIntent
            // Full screen gives the content weight 1 in the ColumnScope payload, so it fills the
            // remaining height; otherwise it keeps a 9:16 ratio, e.g. 360 px wide gives 640 px
            // tall.
            if (takeoverIntent.vmOperateFullScreen.value) {
                with(payload as ColumnScope) {
                    Modifier.weight(1f)
                }
            } else {
                Modifier.aspectRatio(9f / 16f)
            }
        }
        4 -> {
            // The payload action runs only for a non-forced update; a forced update makes this
            // call do nothing.
            if ((receiver as MainIntent).updateInfo.value.isForce.not()) {
                (payload as () -> Any?)()
            }
            Unit
        }
        5 -> {
            val startColor = ContextCompat.getColor(
                receiver as Context,
                R.color.aurora_gradient_start,
            )
            val endColor = ContextCompat.getColor(
                receiver,
                R.color.brand_primary,
            )

            // The gradient runs horizontally across the WaveView's current width, and CLAMP
            // repeats the end colours beyond it.
            LinearGradient(
                0f,
                0f,
                (payload as WaveView).width.toFloat(),
                0f,
                startColor,
                endColor,
                Shader.TileMode.CLAMP,
            )
        }
        else -> Unit
    }
}
