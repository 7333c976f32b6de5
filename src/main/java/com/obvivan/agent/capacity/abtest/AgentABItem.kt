/*
 * Base type for AB test items, each holding a key, an enabled flag and a string default that seeds
 * its state.
 */
package com.obvivan.agent.capacity.abtest

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

sealed class AgentABItem<T>(val key: String,val enabled: Boolean,val defaultValue: String) {
    val state: MutableState<String?> = mutableStateOf(defaultValue)
}


/**
 * AgentABConfigs loads only items listed here.
 */
val items: List<AgentABItem<*>> = listOf(
    AgentVmType,
    AgentTaskTakeoverVersion,
    AgentAppDefaultEntry,
    AgentGameMode
)
