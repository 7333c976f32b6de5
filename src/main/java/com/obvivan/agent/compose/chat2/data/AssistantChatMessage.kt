/*
 * Holds one assistant reply in a chat as Compose snapshot state, so any UI that reads a field
 * recomposes when that field is written. Every field is a val that holds a MutableState or
 * SnapshotStateList, so the holders never change and updates go through their value or list
 * contents. Only conversationId has no default. The others start empty, zero, false, null or Idle.
 * The role defaults to "assistant", and the class satisfies the ChatMessage contract through its
 * overridden fields.
 */
package com.obvivan.agent.compose.chat2.data

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractedCardUiState
import com.obvivan.agent.compose.chattask.data.TaskAgentMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.websearch.data.MarkdownType
import com.obvivan.agent.compose.websearch.data.TaskMessageItemMessage
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchType

/**
 * Because this is a data class, copy() passes the same state holders into the new instance, so a
 * write through either copy is seen by both. The fields are grouped by feature: web search
 * progress, results, keywords and bitmap; task type with plan, agent and polish payloads; overall
 * message state and dislike flag; and the interacted cards and VM device state.
 */
data class AssistantChatMessage(
    override val role:String="assistant",
    override val conversationId: String,
    override val queryId: MutableState<String>  = mutableStateOf(""),
    override val messageId: MutableState<String>  = mutableStateOf(""),
    override val timestamp: MutableState<Long> =  mutableStateOf(0L),
    override val commonChatMessage: MutableState<String> =  mutableStateOf(""),
    val detectIntent: MutableState<DetectIntent> =  mutableStateOf(DetectIntent()),
    val webSearchMessageState:MutableState<WebSearchType>  = mutableStateOf(WebSearchType.Idle),
    val webSearchResultState:MutableState<MarkdownType>  = mutableStateOf(MarkdownType.Idle),
    val webSearchMessageItems: SnapshotStateList<TaskMessageItemMessage> = mutableStateListOf(),
    val webSearchResultItem:MutableState<WebSearchResultMessage> = mutableStateOf(WebSearchResultMessage()),
    val webSearchProcessingList: SnapshotStateList<WebSearchProcessing> = mutableStateListOf(),
    val webSearchKeyWords: SnapshotStateList<String> = mutableStateListOf(),
    val messageTaskTypeState:MutableState<TaskType>  = mutableStateOf(TaskType.Idle),
    val messageTaskTypeContent:MutableState<String>  = mutableStateOf(""),
    val messageState:MutableState<AssistantMessageState> = mutableStateOf(AssistantMessageState.Idle),
    val messageDislikeSate:MutableState<Boolean>  = mutableStateOf(false),
    val mcpUrl:MutableState<String>  = mutableStateOf(""),
    val instructionResourceId:MutableState<Int?>  = mutableStateOf(null),
    val sourceContent:MutableState<String>  = mutableStateOf(""),
    //net search bitmap
    val webSearchBitmap:MutableState<Bitmap?>  = mutableStateOf(null),
    val clarifiedState: MutableState<Boolean>  = mutableStateOf(false),
    val planMessageItem:MutableState<TaskPlanMessage>  = mutableStateOf(TaskPlanMessage()),
    val agentMessageItem:MutableState<TaskAgentMessage>  = mutableStateOf(TaskAgentMessage()),
    val polishMessageItem:MutableState<TaskPolishMessage>  = mutableStateOf(TaskPolishMessage()),
    val interactedCardListState: SnapshotStateList<ChatInteractedCardUiState> = mutableStateListOf(),
    val vmDeviceState: MutableState<VmDeviceState?> = mutableStateOf(null),
): ChatMessage()
