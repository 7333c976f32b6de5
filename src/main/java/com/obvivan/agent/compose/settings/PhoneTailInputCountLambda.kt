/*
 * Renders a row of four fixed-size boxes that mirror the first four characters of the shared
 * countState string. Each box derives its own character and whether it holds the cursor, so a
 * change to the string recomposes only the boxes whose derived values change. The cursor sits in
 * the box whose index equals the string's length. An empty string puts it in the first box, and a
 * string of four or more characters shows no cursor.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Draws the four digit boxes of the phone tail input; the box at the current
 * input position shows a blinking cursor.
 */
internal class PhoneTailInputCountLambda(
    private val countState: MutableState<String>
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Indices 0 to 3 give exactly four boxes, so characters past the fourth are never
            // shown.
            for (i in 0 until 4) {
                // getOrNull returns null past the end of the string, so with "12" boxes 2 and 3
                // show an empty string; remember keeps this derived state for the loop position,
                // and it updates whenever countState.value changes.
                val digit by remember { derivedStateOf { countState.value.getOrNull(i)?.toString() ?: "" } }
                // For a length from 0 to 3 exactly one box matches; with "12" only box 2 shows the
                // cursor.
                val showCursor by remember { derivedStateOf { countState.value.length == i } }
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .background(Color(0xFFF4F7F7), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = digit,
                        color = Color.Black,
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 28.sp
                        )
                    )
                    // The cursor's composables enter and leave the composition with showCursor, so
                    // each time the cursor moves into a box a fresh Animatable starts there at
                    // full opacity.
                    if (showCursor) {
                        val cursorAlpha = remember { Animatable(1f) }
                        // Keyed on Unit, this effect starts once each time the cursor enters the
                        // box and is cancelled when it leaves.
                        LaunchedEffect(Unit) {
                            // Fades from 1 to 0 over 500 ms and back again forever, so this call
                            // never returns on its own.
                            cursorAlpha.animateTo(
                                targetValue = 0f,
                                animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse)
                            )
                        }
                        // Reading cursorAlpha.value here redraws the cursor on every animation
                        // frame, using the theme's primary colour at the current alpha.
                        Box(
                            Modifier
                                .size(2.dp, 20.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(LocalAgentColors.current.primary.copy(alpha = cursorAlpha.value))
                        )
                    }
                }
            }
        }
    }

}
