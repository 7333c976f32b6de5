/*
 * Lays out an assistant message's task progress as a full-width row of three labelled steps joined
 * by dividers. SpaceBetween pushes the first and last steps to the padded edges and spreads the
 * dividers into the gaps. Each step's state comes from a derivedStateOf built on a
 * StepStateProvider, which is given the message and the step's index. Readers of a derived state
 * are notified only when its computed value changes.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ui.TaskStepState
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage

// Content shown inside the task step preview's AnimatedVisibility: three steps separated by connectors.
@Composable
internal fun AnimatedVisibilityScope.TaskStepPreviewContent(message: AssistantChatMessage) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 22.dp)
            .padding(top = 8.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The derived state is remembered without keys, so it keeps the message from the first
        // composition. Indices 0, 1 and 2 select the first, second and third steps.
        val state1 = remember { derivedStateOf(StepStateProvider(message, 0)) }
        // The derived value is cast to TaskStepState, and the cast throws if the value is any
        // other type.
        TaskStepItem(state1.value as TaskStepState, stringResource(R.string.read_requirement))
        // Dividers sit only between steps, so the three steps get two dividers.
        HorizontalDivider()
        val state2 = remember { derivedStateOf(StepStateProvider(message, 1)) }
        TaskStepItem(state2.value as TaskStepState, stringResource(R.string.generate_content))
        HorizontalDivider()
        val state3 = remember { derivedStateOf(StepStateProvider(message, 2)) }
        TaskStepItem(state3.value as TaskStepState, stringResource(R.string.complete_task))
    }
}
