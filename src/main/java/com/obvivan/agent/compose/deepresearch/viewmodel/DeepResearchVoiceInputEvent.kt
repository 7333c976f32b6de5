/*
 * Defines the voice-input events for meeting sessions and microphone permission as nested classes
 * implementing Event. The outer class has no members of its own and only groups them.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingSessionRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingStartRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMicrophonePermissionRequest

/**
 * UI → 业务意图。
 */
class DeepResearchVoiceInputEvent {
    data class StartMeeting(val request: DeepResearchMeetingStartRequest) : Event

    /**
     * Pause, resume and end all carry the same session request type, while start carries its own
     * start request.
     */
    data class PauseMeeting(val request: DeepResearchMeetingSessionRequest) : Event

    data class ResumeMeeting(val request: DeepResearchMeetingSessionRequest) : Event

    data class EndMeeting(val request: DeepResearchMeetingSessionRequest) : Event

    data class EnsureMicrophonePermission(
        val request: DeepResearchMicrophonePermissionRequest
    ) : Event

    /**
     * A data object has no payload, so every dismissal is the same single instance.
     */
    data object DismissAudioPermissionPrompt : Event
}
