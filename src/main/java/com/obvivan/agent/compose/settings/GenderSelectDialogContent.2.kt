package com.obvivan.agent.compose.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Bottom sheet over a full-screen scrim. A tap outside the sheet calls onDismiss. The selection
 * state and both callbacks pass straight to GenderSelectDialogOptions.
 */
internal class GenderSelectDialogContent(
    val selectedGender: MutableState<String>,
    val onDismiss: () -> Unit,
    val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Remembered so recompositions keep the same interaction source.
        val interactionSource = remember { MutableInteractionSource() }
        // indication = null, so tapping the dismiss area shows no ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onDismiss() }
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            val sheetInteractionSource = remember { MutableInteractionSource() }
            Surface(
                // Swallows clicks on the sheet so they don't reach the dismissing background.
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable(
                        interactionSource = sheetInteractionSource,
                        indication = null,
                        onClick = {}
                    ),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = LocalAgentColors.current.surface,
            ) {
                // The trailing () calls the options object's invoke. Building the object alone
                // draws nothing.
                GenderSelectDialogOptions(selectedGender, onDismiss, onSelect)()
            }
        }
    }
}
