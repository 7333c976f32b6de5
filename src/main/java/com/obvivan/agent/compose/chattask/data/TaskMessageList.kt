/*
 * Holds the live state of one chat task: plan, clarify, agent, polish and task-state lists plus
 * one recommendation, each as a StateFlow, and a Compose welcome state. Every field has a default,
 * so a no-argument instance starts empty.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.chat2.defaultWelcomeState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * finishMessageMap is a plain hash map, so changes to it are not observed by flows or Compose.
 * Because copy is shallow, a copied instance shares the same flows and map.
 */
data class TaskMessageList(
    val taskPlanList: MutableStateFlow<List<TaskPlanMessage>> = MutableStateFlow(emptyList()),
    val taskClarifyList: MutableStateFlow<List<TaskClarifyMessage>> = MutableStateFlow(emptyList()),
    val taskAgentList: MutableStateFlow<List<TaskAgentMessage>> = MutableStateFlow(emptyList()),
    val taskPolishList: MutableStateFlow<List<TaskPolishMessage>> = MutableStateFlow(emptyList()),
    val taskRecommend: MutableStateFlow<TaskRecommendMessage> = MutableStateFlow(TaskRecommendMessage()),
    val chatWelcomeUiState: MutableState<ChatWelcomeUiState> = mutableStateOf(defaultWelcomeState),
    val taskStateList: MutableStateFlow<List<TaskStateData>> = MutableStateFlow(emptyList()),
    val finishMessageMap: MutableMap<String, Boolean> = hashMapOf()
)
