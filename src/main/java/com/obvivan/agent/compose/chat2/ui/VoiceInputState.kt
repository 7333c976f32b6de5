/*
 * States of a voice input session; only Finished carries data, a timeout value, while every other
 * state is a singleton.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class VoiceInputState {

    data object Idle : VoiceInputState()

    data object Canceled : VoiceInputState()

    data object Canceling : VoiceInputState()

    data object Started : VoiceInputState()

    data class Finished(val timeout: Long) : VoiceInputState()

    data object Recovered : VoiceInputState()

    data object TimeOut : VoiceInputState()

}
