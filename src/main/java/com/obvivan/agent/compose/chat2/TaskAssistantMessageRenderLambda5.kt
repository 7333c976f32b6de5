package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Renders the title line of a task reply in the theme's secondary text color.
 */
internal class TaskAssistantMessageRenderLambda5(private val titleState: State<AnnotatedString>) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep the previous output.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1009397341,
                    changed,
                    -1,
                    "com.obvivan.agent.compose.chat2.TaskAssistantMessageRender.<anonymous>.<anonymous> (AssistantMessageRender.kt:353)"
                )
            }
            // titleState.value is read here rather than in the caller, so a title change
            // recomposes only this lambda. The style is fixed: 12sp text on a 20sp line with an
            // 8dp start inset. The color comes from LocalAgentColors, so it follows the current
            // theme.
            Text(
                titleState.value,
                Modifier
                    .wrapContentSize()
                    .padding(start = 8.dp),
                composer.consume(LocalAgentColors).textSecondary,
                null,
                TextUnit.Unspecified,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Clip,
                false,
                0,
                0,
                emptyMap(),
                {},
                TextStyle(fontWeight = FontWeight.W400, fontSize = 12.sp, lineHeight = 20.sp),
                composer,
                48,
                0,
                262136,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
