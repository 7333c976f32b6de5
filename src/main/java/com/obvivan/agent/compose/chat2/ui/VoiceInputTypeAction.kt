/*
 * The three actions a voice input control can issue: start, finish, cancel.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class VoiceInputTypeAction {

    data object Start : VoiceInputTypeAction()

    data object Finish : VoiceInputTypeAction()

    data object Cancel : VoiceInputTypeAction()
}
