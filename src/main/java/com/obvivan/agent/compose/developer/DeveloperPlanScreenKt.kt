/*
 * Shows a developer debug screen that lists the task plan messages held by DeveloperPlanViewModel.
 * The screen reads the view model's intent and sends back presses and refresh requests to the view
 * model's take method as DeveloperPlanEvent values. Each plan message appears in a scrollable,
 * selectable list. planTaskPreview prints a message's identifiers and the number of its plan
 * entries, then an indented block for each entry. textKeyValue renders every field as a single
 * "key: value" line.
 */
package com.obvivan.agent.compose.developer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.developer.ui.DeveloperCommonTitleBar
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanEvent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton

@Composable
fun DeveloperPlanScreen(viewModel: DeveloperPlanViewModel) {
    val intent = viewModel.getIntent()
    // remember keyed on viewModel keeps the same bound function reference across recompositions,
    // so the lambdas that capture onEvent stay stable; a different view model yields a new
    // reference.
    val onEvent = remember(viewModel) { viewModel::take }

    // While this composable is in composition, system back presses go to the view model as PopBack
    // instead of the default back behaviour.
    BackHandler {
        onEvent(DeveloperPlanEvent.PopBack)
    }

    // The lambda passed to the title bar sends the same RefreshPlanList event as the button below,
    // so both entry points refresh the same way.
    DeveloperCommonTitleBar("plan任务列表", { onEvent(DeveloperPlanEvent.RefreshPlanList) }) {
        ColoredAgentButton(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            true,
            "刷新",
            TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            ),
            Color.White,
            Color(0xFF161D1F)
        ) {
            onEvent(DeveloperPlanEvent.RefreshPlanList)
        }
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF4F7F7)),
        ) {
            // No key argument is given, so items are tracked by their position in planMessageList,
            // and the index is ignored.
            itemsIndexed(intent.planMessageList) { _, messageItem ->
                SelectionContainer {
                    // Wrapping the preview in SelectionContainer lets the developer select and
                    // copy the identifiers as text.
                    planTaskPreview(messageItem)
                }

                // This 2dp dark-gray divider is drawn after every item, including the last one.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray),
                )
            }
        }
    }
}

// region Preview

@Composable
fun planTaskPreview(message: TaskPlanMessage) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        textKeyValue("conversationId", message.conversationId)
        textKeyValue("messageId", message.messageId.value)
        textKeyValue("requestId", message.requestId.value)
        // The messageItemList label shows only the count of planList entries, not the entries
        // themselves; a message with three plans shows "messageItemList: 3".
        textKeyValue("messageItemList", message.planList.size.toString())
        Column(
            Modifier
                .padding(start = 20.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each plan entry renders five lines followed by a 4dp spacer; an empty planList
            // leaves this indented column with no content.
            message.planList.forEach { subMessage ->
                textKeyValue("planState", subMessage.planState.value.type)
                textKeyValue("planFinishMessage", subMessage.planFinishMessage.value)
                textKeyValue("sessionId", subMessage.sessionId)
                textKeyValue("instruction", subMessage.instruction.value)
                textKeyValue("type", subMessage.type)
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

@Composable
fun textKeyValue(key: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Values are printed as given, with no truncation, so long identifiers wrap within the
        // row's full width.
        Text("${key}: ${value}")
    }
}

// endregion
