/*
 * Makes a given Modifier clickable without a press ripple and routes every click to the handler
 * passed at construction as SettingsEvents.OptPlanSwitchDialogCloseClick, so the same event is
 * sent wherever the modifier is applied.
 */
package com.obvivan.agent.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents

class NoRippleClickModifier(private val eventHandler: (Event) -> Unit) {
        fun modify(modifier: Modifier):Modifier =
                modifier
                    .composed {
                        // composed lets remember run per use site, so this interaction source
                        // lasts across recompositions instead of being recreated on each one.
                        val interactionSource = remember { MutableInteractionSource() }
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,  // no ripple on press
                            enabled = true,
                            onClick = {
                                eventHandler(SettingsEvents.OptPlanSwitchDialogCloseClick)
                            },
                        )
                    }
}
