/*
 * Four singleton states for an assistant task: idle, finished, stopped and failed.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class AssistantTaskState {
    data object Idle : AssistantTaskState()

    data object Finished : AssistantTaskState()

    data object Stopped : AssistantTaskState()

    data object Failed : AssistantTaskState()
}
