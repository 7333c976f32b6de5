/*
 * Builds, inside a running composition, a clickable Modifier that routes presses through one
 * remembered MutableInteractionSource and draws no indication. The caller supplies the active
 * Composer and change flags. The outer replace group opened on entry is closed just before
 * returning. The inner group holds only the remembered source, so recompositions at the same call
 * position reuse it instead of creating a new one.
 */
package com.obvivan.agent.compose.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

// Composed modifier factory: a clickable without indication.
class SettingTitleBarWithConfirmNoRippleClick : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        composer.startReplaceGroup(-1284231777)
        if (isTraceInProgress()) {
            traceEventStart(
                -1284231777, changed, -1,
                "com.obvivan.agent.compose.ui.noRippleClick.<anonymous> (EffectUtils.kt:45)"
            )
        }
        composer.startReplaceGroup(1849434622)
        var source = composer.rememberedValue()
        // Composer.Empty marks a slot never written, so the source is created on first composition
        // only and then stored for reuse.
        if (source === Composer.Empty) {
            source = MutableInteractionSource()
            composer.updateRememberedValue(source)
        }
        composer.endReplaceGroup()
        val result = modifier.clickable(
            interactionSource = source as MutableInteractionSource,
            indication = null,
            role = null,
            onClick = SettingTitleBarWithConfirmClickAction(),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return result
    }
}
