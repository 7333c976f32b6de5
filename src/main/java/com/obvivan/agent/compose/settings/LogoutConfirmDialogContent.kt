/*
 * Renders the body of a logout confirmation prompt: a centered message, a thin divider, then a
 * 48dp row split into two equal tap targets with a vertical line between them. The class only
 * holds the two callbacks, and its invoke operator is the composable, so an instance is called
 * like a function inside a composition. The left half calls onCancel and the right half calls
 * onConfirm. It draws no dialog window or scrim itself, so closing the prompt is left to the
 * callbacks.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LogoutConfirmDialogContent(
    val onCancel: () -> Unit,
    val onConfirm: () -> Unit,
) {
    /**
     * Must run inside a composition, because it reads string and color resources through
     * stringResource and colorResource.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.settings_logout_confirm_message),
                modifier = Modifier
                    .padding(vertical = 24.dp)
                    .align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            // Horizontal rule separating the message from the button row.
            Divider(thickness = 0.5.dp, color = Color(0xFFE0E0E0))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                // Both halves use weight(1f) around a fixed 0.5dp separator, so each gets half of
                // what remains. For a 361dp row, each half is (361 - 0.5) / 2 = 180.25dp.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onCancel() }
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = Color.Gray,
                        fontSize = 15.sp
                    )
                }
                // fillMaxHeight stretches the separator to the row's fixed 48dp height.
                Box(
                    modifier = Modifier
                        .width(0.5.dp)
                        .fillMaxHeight()
                        .background(colorResource(R.color.border_color))
                )
                // The confirm half mirrors the cancel half in size and tap area. Only its label
                // styling and its callback differ.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onConfirm() }
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.settings_action_logout),
                        color = Color.Red,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
