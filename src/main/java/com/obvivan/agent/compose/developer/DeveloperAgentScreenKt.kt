/*
 * Renders a developer screen that lists agent task messages as indented key-value text.
 * DeveloperAgentScreen reads its state from the view model and sends back presses and refresh
 * clicks to the view model as DeveloperAgentEvent values. It passes each entry of
 * state.agentMessageList to AgentTaskPreview inside a selection container. AgentTaskPreview walks
 * the nested structure from message to agent to action to interact, then to content and option
 * items, and emits one TextKeyValue row per field. No state is kept here, so every recomposition
 * draws only what the message objects currently hold.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.compose.chattask.data.TaskAgentMessage
import com.obvivan.agent.compose.developer.ui.DeveloperCommonTitleBar
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentEvent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentViewModel
import com.obvivan.agent.compose.ui.ColoredAgentButton

/**
 * Draws one message as four header rows followed by a block for each agent; if a list is empty,
 * only the rows above that list appear.
 */
@Composable
fun AgentTaskPreview(message: TaskAgentMessage) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextKeyValue(key = "conversationId", value = message.conversationId)
        TextKeyValue(key = "messageId", value = message.messageId.value)
        TextKeyValue(key = "requestId", value = message.requestId.value)
        // This row shows a count, not the items, so a message with three agents reads
        // "messageItemList: 3".
        TextKeyValue(key = "messageItemList", value = message.agentList.size.toString())

        // Each nested Column pads from its parent's start edge, so indents add up: agents sit at
        // 20dp, actions at 36dp, interacts at 68dp and content or option items at 116dp.
        Column(
            modifier = Modifier.padding(start = 20.dp)
                .fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            message.agentList.forEachIndexed { index, agent ->
                TextKeyValue(key = "conversationId", value = agent.conversationId)
                TextKeyValue(key = "messageId", value = agent.messageId.value)
                TextKeyValue(key = "sessionId", value = agent.sessionId)
                TextKeyValue(key = "instruction", value = agent.instruction.value)
                TextKeyValue(key = "type", value = agent.type.value)
                TextKeyValue(key = "actionList", value = agent.type.value)
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each nested lambda declares its own index, so the keys use the position in
                    // the innermost list; for example, the third action of any agent is labelled
                    // "actionList[2]".
                    agent.actionList.forEachIndexed { index, action ->
                        TextKeyValue(key = "actionList[$index].conversationId", value = action.conversationId)
                        TextKeyValue(key = "actionList[$index].messageId", value = action.messageId.value)
                        TextKeyValue(key = "actionList[$index].action", value = action.action.value.type)
                        TextKeyValue(key = "actionList[$index].sessionId", value = action.sessionId.value)
                        TextKeyValue(key = "actionList[$index].appName", value = action.appName.value)
                        TextKeyValue(key = "actionList[$index].packageName", value = action.packageName.value)
                        TextKeyValue(key = "actionList[$index].message", value = action.message.value)
                        TextKeyValue(key = "actionList[$index].remind", value = action.remind.value)
                        TextKeyValue(key = "actionList[$index].round", value = action.round.value.toString())
                        TextKeyValue(key = "actionList[$index].interact", value = action.round.value.toString())
                        Column(
                            modifier = Modifier.padding(start = 32.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Runs once per interact entry of the action and draws its five fields
                            // before its two item lists.
                            action.interact.value.forEachIndexed { index, interact ->
                                TextKeyValue(key = "interact[$index].clarifyType", value = interact.clarifyType)
                                TextKeyValue(key = "interact[$index].title", value = interact.title.value)
                                TextKeyValue(key = "interact[$index].clarifyState", value = interact.clarifyState.value.type)
                                TextKeyValue(key = "interact[$index].date", value = interact.date.value)
                                TextKeyValue(key = "interact[$index].time", value = interact.time.value)
                                Column(
                                    modifier = Modifier.padding(start = 48.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The content items and the option items below are sibling
                                    // Columns at the same 48dp indent, and content is always
                                    // listed first.
                                    interact.content.value.forEachIndexed { index, item ->
                                        TextKeyValue(key = "content[$index].option", value = item.option.value)
                                        TextKeyValue(key = "content[$index].type", value = item.type.value)
                                        TextKeyValue(key = "content[$index].text", value = item.text.value)
                                        TextKeyValue(key = "content[$index].defaultStatus", value = item.defaultStatus.value.status)
                                    }
                                }

                                Column(
                                    modifier = Modifier.padding(start = 48.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    interact.optionList.value.forEachIndexed { index, item ->
                                        TextKeyValue(key = "optionList[$index].option", value = item.option.value)
                                        TextKeyValue(key = "optionList[$index].type", value = item.type.value)
                                        TextKeyValue(key = "optionList[$index].text", value = item.text.value)
                                        TextKeyValue(key = "optionList[$index].defaultStatus", value = item.defaultStatus.value.status)
                                    }
                                }

                            }
                        }
                    }
                }
                // This comes after each agent's whole action tree and leaves a 4dp gap between
                // consecutive agents.
                Spacer(Modifier.height(4.dp))
            }
        }
    }
}

@Composable
fun DeveloperAgentScreen(viewModel: DeveloperAgentViewModel) {
    // The state is read again on every recomposition, and its agentMessageList is the only data
    // the list below shows.
    val state = viewModel.getIntent()
    // This is a bound method reference, so the system back, the title bar back and the refresh
    // button all send their events through the same take method.
    val onEvent = viewModel::take

    // While this screen is in composition, the system back gesture sends the same PopBack event as
    // the title bar arrow, and the view model decides what PopBack does.
    BackHandler(onBack = { onEvent(DeveloperAgentEvent.PopBack) })

    DeveloperCommonTitleBar(
        title = "agent任务列表",
        onBack = { onEvent(DeveloperAgentEvent.PopBack) }
    ) {
        // The size is set before the padding, so the button's total height stays 48dp and its
        // content gets 48 − 2×8 = 32dp.
        ColoredAgentButton(
            modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp, vertical = 8.dp),
            enabled = true,
            text = "刷新",
            textStyle = TextStyle(
                fontWeight = FontWeight.W500,
                fontSize = 16.sp,
                lineHeight = 24.sp
            ),
            textColor = Color.White,
            buttonColor = Color(0xFF161D1F),
            onClick = { onEvent(DeveloperAgentEvent.RefreshAgentList) }
        )

        // The padding comes first, so the rounded panel is inset 16dp on the sides and 6dp at top
        // and bottom. The clip comes before the background, so the grey fill takes the 12dp
        // rounded corners.
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF4F7F7))
        ) {
            // The position index is not used; each item is a selectable preview followed by a
            // divider.
            itemsIndexed(state.agentMessageList) { index, message ->
                SelectionContainer {
                    // The selection container wraps the whole preview, so a drag can select and
                    // copy text across all its rows at once.
                    AgentTaskPreview(message)
                }
                // A 2dp dark divider follows every message, including the last one.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color = Color.DarkGray))
            }
        }
    }
}

/**
 * Shows one field as a single full-width line; an empty value still shows the key, as "type: ".
 */
@Composable
fun TextKeyValue(key: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = "$key: $value")
    }
}
