/*
 * Draws one lazy list item as a full-width, 48dp tall, always enabled button labelled WebSearch,
 * with white 16sp text. Tapping it runs a DeepResearchEventSender built from the stored callback
 * and the code 22.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.deepresearch.DeepResearchEventSender
import com.obvivan.agent.compose.ui.ColoredAgentButton
import kotlin.reflect.KFunction

/**
 * A reflected function reference, held for the item's lifetime and used only to build the click
 * handler.
 */
internal class DeveloperScreenItem6(
    private val callback: KFunction<*>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        ColoredAgentButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = true,
            text = "WebSearch",
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp,
            ),
            textColor = Color.White,
            buttonColor = Color(4279639327L),
            onClick = remember(callback) {
                // Keyed on callback, so recompositions reuse one handler until the function
                // changes. 22 separates WebSearch from the sibling buttons, which pass 20, 21, 23
                // and 24.
                DeepResearchEventSender(callback, 22)
            },
        )
    }
}
