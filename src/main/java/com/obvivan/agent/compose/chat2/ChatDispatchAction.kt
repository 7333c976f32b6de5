/*
 * Builds the small callbacks a chat screen hands to its UI, each a lambda that captures page state
 * and reads it only when invoked, so it sees current values. The callbacks scroll the list to its
 * end, start voice input and refresh the microphone permission, decide whether an action is
 * allowed, toggle the task-plan card, and choose a voice-input hint.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.ChatListPageState
import com.obvivan.agent.compose.chat2.ui.VoiceInputState
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanEvent
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction1

/**
 * The returned lambda only launches a coroutine in pageScope and returns at once, so the scroll to
 * the end runs after the caller has returned, and it stops if pageScope is cancelled.
 */
internal fun ChatDispatchAction(
    pageScope: CoroutineScope,
    listState: LazyListState,
    chatIntent: ChatIntent
): () -> Unit = {
    pageScope.launch {
        ChatScreenInternalScrollToEnd(
            listState = listState,
            intent = chatIntent
        )
    }
}

/**
 * Sends the Started event only when voice input is not already Started, so repeated taps do not
 * resend it. The RECORD_AUDIO check runs on every call, after the event, and overwrites
 * hasAudioPermission with the current result.
 */
internal fun ChatDispatchAction(
    chatIntent: ChatIntent,
    onEvent: KFunction1<Event, Unit>,
    hasAudioPermission: MutableState<Boolean>
): () -> Unit =
    {
        val state = chatIntent.voiceInputState.value
        if (state != VoiceInputState.Started) {
            onEvent(ChatVoiceInputEvents.VoiceInputStateChanged(VoiceInputState.Started))
        }
        hasAudioPermission.value = AgentPermissions.hasPermission("android.permission.RECORD_AUDIO")
    }

/**
 * The predicate is true only when none of the four blockers holds. For example, with nothing
 * blocked, no recommend view shown, the page in Chatting and no overlay, it returns true; if any
 * one of them changes, it returns false.
 */
internal fun ChatDispatchAction(
    blockedState: MutableState<Boolean>,
    chatIntent: ChatIntent,
    overlayState: MutableState<Boolean>
): () -> Boolean = {
    !(blockedState.value ||
            chatIntent.recommendTaskViewState.value.show ||
            chatIntent.chatListPageUiState.value != ChatListPageState.Chatting ||
            overlayState.value)
}

/**
 * The flag is flipped first, so the event and the callback both receive the new value: false
 * becomes true, then ClickTaskPlanCard(true) is sent and onExpandedChanged(true) is called.
 */
internal fun TaskPlanToggleAction(
    onEvent: KFunction1<Event, Unit>,
    onExpandedChanged: (Boolean) -> Unit,
    planExpandedState: MutableState<Boolean>
): () -> Unit = {
    planExpandedState.value = !planExpandedState.value
    onEvent(ChatTaskPlanEvent.ClickTaskPlanCard(planExpandedState.value))
    onExpandedChanged(planExpandedState.value)
}

// 语音输入已开始或已恢复时使用 activeText
internal fun VoiceInputHintText(
    voiceInputState: MutableState<VoiceInputState>,
    activeText: String,
    idleText: String
): () -> String = {
    val state = voiceInputState.value
    if (state != VoiceInputState.Started && state != VoiceInputState.Recovered) idleText else activeText
}
