/*
 * Connects a web page's meeting voice-input events to the device microphone. It checks for or
 * requests the record-audio permission, tracks one active meeting session, and streams recorded
 * audio chunks back to the page as Base64 frames. Events collected from a flow go to handlers that
 * start, pause, resume or end recording. Starting runs a foreground service and the recorder, and
 * each stop path tears both down. Shared mutable state (session id, sequence counters, a started
 * flag and the intent's pageVisible flag) decides whether a start is skipped or a stop is needed.
 * Sequence numbers keep growing across pause and resume, and reset when a session starts or ends.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import android.Manifest
import android.app.Application
import android.content.Intent
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.ContextCompat
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.getAgentApplication
import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchEvaluate
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingSessionRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingStartRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMicrophonePermissionRequest
import com.obvivan.agent.compose.deepresearch.di.DeepResearchDiManager
import com.obvivan.agent.compose.deepresearch.di.scopeQualifier
import com.obvivan.agent.compose.deepresearch.service.DeepResearchVoiceInputService
import com.obvivan.agent.manager.AudioRecorderManager
import com.obvivan.agent.manager.bean.AudioChunk
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import java.io.File

class DeepResearchVoiceInputViewModel(
    private val audioRecorderManager: AudioRecorderManager,
) : BaseViewModel<DeepResearchIntent>() {
    /**
     * Reuses the scope already stored in DeepResearchDiManager. Otherwise it creates one and
     * stores it, so later instances resolve the same scope and therefore the same
     * DeepResearchIntent.
     */
    private val deepResearchScope: Scope =
        DeepResearchDiManager.scope ?: GlobalContext.get()
            .createScope("AGENT_DEEP_RESEARCH_SCOPE", scopeQualifier)
            .apply {
                DeepResearchDiManager.scope = this
            }
    /**
     * Shared holder for the page reference and the pageVisible and showFileUploadDialog flags that
     * this class reads and writes.
     */
    private val intent: DeepResearchIntent = deepResearchScope.get<DeepResearchIntent>()

    /**
     * Empty means no active meeting. Audio chunks are then dropped, and startAudioRecording
     * refuses to run.
     */
    private var currentSessionId = ""
    /**
     * One past the last sequence number sent to the page. It becomes the base of the next
     * recording run, so resumed audio continues the numbering. For example, if a run ends after
     * seq 41, this holds 42.
     */
    private var meetingNextSeq = 0L
    /**
     * Offset added to the recorder's per-run chunk.sequence. It is captured from meetingNextSeq
     * each time a run starts.
     */
    private var sequenceBaseForCurrentRun = 0L
    /**
     * Set true in startAudioRecording before the recorder reports anything, so a second start
     * request arriving in between is already blocked.
     */
    private var recordingStarted = false
    private val recordingCallback =
        object : AudioRecorderManager.RecordingCallback {
            // pageVisible is also set here, and the start and stop checks treat it as a sign of
            // active recording.
            override fun onRecordingStarted() {
                recordingStarted = true
                intent.pageVisible.value = true
            }

            override fun onAudioChunk(chunk: AudioChunk) {
                // The session id is read once so that every field of this frame uses the same id.
                // Chunks arriving after the session was cleared are discarded.
                val sessionSnapshot = currentSessionId
                if (sessionSnapshot.isEmpty()) {
                    return
                }
                // With a base of 42 and chunk.sequence 3, the frame is sent as seq 45 and
                // meetingNextSeq becomes 46.
                val seqToUse = sequenceBaseForCurrentRun + chunk.sequence
                meetingNextSeq = seqToUse + 1L
                val dataBase64 = Base64.encodeToString(chunk.data, Base64.NO_WRAP)
                // The page is held through a reference that may have been cleared, in which case
                // this is null.
                val webView = intent.pageRef?.get()
                val timestamp = System.currentTimeMillis()
                val param = JSONObject().apply {
                    put("session_id", sessionSnapshot)
                    put("audio_frame", JSONObject().apply {
                        put("data", dataBase64)
                        put("seq", seqToUse)
                        put("timestamp", timestamp)
                    })
                }
                // The page receives {session_id, audio_frame: {data, seq, timestamp}} under the
                // sendMeetingAudioFrame event.
                DeepResearchEvaluate.callEvent(
                    webView,
                    "sendMeetingAudioFrame",
                    param,
                )
                VLOG.info(TAG, "onAudioChunk()-->session: $sessionSnapshot seq:${chunk.sequence}, size:${chunk.data.size}", true)
            }

            // The recorded file is not used. Only the flags are reset and the foreground service
            // stopped.
            override fun onRecordingStopped(file: File) {
                recordingStarted = false
                intent.pageVisible.value = false
                DeepResearchVoiceInputService.stopService(getAgentApplication())
            }

            // Performs the same teardown as a normal stop, with the error logged in addition.
            override fun onError(error: String) {
                recordingStarted = false
                intent.pageVisible.value = false
                DeepResearchVoiceInputService.stopService(getAgentApplication())
                VLOG.error(TAG, "recording error:$error", true)
            }
        }

    @Composable
    override fun handleEvents(flow: Flow<Event>): DeepResearchIntent {

        // Keyed on Unit, so collection starts once when the composable enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is DeepResearchVoiceInputEvent.EnsureMicrophonePermission -> {
                        VLOG.info(TAG, "handleEvents()-->EnsureMicrophonePermission", true)
                        handleEnsureMicrophonePermission(event.request)
                    }

                    is DeepResearchVoiceInputEvent.StartMeeting -> {
                        VLOG.info(TAG, "handleEvents()-->StartMeeting", true)
                        handleStartMeeting(event.request)
                    }

                    is DeepResearchVoiceInputEvent.EndMeeting -> {
                        VLOG.info(TAG, "handleEvents()-->EndMeeting", true)
                        handleEndMeeting(event.request)
                    }

                    is DeepResearchVoiceInputEvent.PauseMeeting -> {
                        VLOG.info(TAG, "handleEvents()-->PauseMeeting", true)
                        handlePauseMeeting(event.request)
                    }

                    is DeepResearchVoiceInputEvent.ResumeMeeting -> {
                        VLOG.info(TAG, "handleEvents()-->ResumeMeeting", true)
                        handleResumeMeeting(event.request)
                    }

                    // Only hides the permission prompt dialog; no permission request is made or
                    // cancelled.
                    DeepResearchVoiceInputEvent.DismissAudioPermissionPrompt -> intent.showFileUploadDialog.value =
                        false
                }
            }
        }

        return intent
    }

    /**
     * If the permission is already held, the meeting starts at once. Otherwise it starts only
     * after the user grants it, and a denial shows a toast with no meeting started.
     */
    private fun handleStartMeeting(request: DeepResearchMeetingStartRequest) {
        val permission = Manifest.permission.RECORD_AUDIO
        if (AgentPermissions.hasPermission(permission)) {
            startMeetingInternal(request)
            return
        }
        AgentPermissions.requestRecordAudioPermission(
            object : PermissionCallback {
                override fun onShowRationale(permission: String) {}

                override fun onPermissionRequested(permission: String) {
                    // showFileUploadDialog serves as the prompt shown while the system request is
                    // pending, and onResult always clears it.
                    intent.showFileUploadDialog.value = true
                }

                override fun onResult(granted: Boolean) {
                    intent.showFileUploadDialog.value = false
                    if (!granted) {
                        ToastViewUtils.showToast(
                            6,
                            "\u8bf7\u5f00\u542f\u5f55\u97f3\u6743\u9650",
                        )
                        return
                    }
                    startMeetingInternal(request)
                }

                override fun onCancel() {}

                override fun onGranted() {}
            },
        )
    }

    /**
     * Unlike StartMeeting, a granted permission here only notifies the page through
     * openRecorderHandler and does not begin recording.
     */
    private fun handleEnsureMicrophonePermission(request: DeepResearchMicrophonePermissionRequest) {
        VLOG.info(TAG, "handleEnsureMicrophonePermission()-->purpose:${request.purpose}", true)
        val permission = Manifest.permission.RECORD_AUDIO
        if (AgentPermissions.hasPermission(permission)) {
            intent.showFileUploadDialog.value = false
            val webView = intent.pageRef?.get()
            DeepResearchEvaluate.callEvent(
                webView = webView,
                event = "openRecorderHandler",
                data = null,
            )
            return
        }
        AgentPermissions.requestRecordAudioPermission(
            object : PermissionCallback {
                override fun onShowRationale(permission: String) {}

                override fun onPermissionRequested(permission: String) {
                    intent.showFileUploadDialog.value = true
                }

                override fun onResult(granted: Boolean) {
                    intent.showFileUploadDialog.value = false
                    if (granted) {
                        val webView = intent.pageRef?.get()
                        DeepResearchEvaluate.callEvent(
                            webView = webView,
                            event = "openRecorderHandler",
                            data = null,
                        )
                    } else {
                        ToastViewUtils.showToast(
                            6,
                            "\u8bf7\u5f00\u542f\u5f55\u97f3\u6743\u9650",
                        )
                    }
                }

                override fun onCancel() {}

                override fun onGranted() {}
            },
        )
    }

    /**
     * If no session is active, the request's id is adopted, so a resume can begin recording
     * without a prior StartMeeting. meetingNextSeq is kept, so numbering continues.
     */
    private fun handleResumeMeeting(request: DeepResearchMeetingSessionRequest) {
        if (request.sessionId.isEmpty()) {
            VLOG.error(TAG, "handleResumeMeeting()-->sessionId is empty", true)
            return
        }
        if (currentSessionId.isEmpty()) {
            currentSessionId = request.sessionId
        }
        // Always true right after the adoption above; it only rejects a different id while another
        // session is active.
        if (!isSameSession(request.sessionId)) {
            VLOG.error(
                TAG,
                "handleResumeMeeting()-->sessionId mismatch, current:$currentSessionId, request:${request.sessionId}",
                true,
            )
            return
        }
        startAudioRecording()
    }

    /**
     * Pause keeps the session id and meetingNextSeq, so a later resume continues the same
     * sequence.
     */
    private fun handlePauseMeeting(request: DeepResearchMeetingSessionRequest) {
        if (!isSameSession(request.sessionId)) {
            return
        }
        stopAudioRecording()
    }

    /**
     * Ending also clears the session id and counter, so the next session numbers its frames from
     * 0.
     */
    private fun handleEndMeeting(request: DeepResearchMeetingSessionRequest) {
        if (!isSameSession(request.sessionId)) {
            return
        }
        stopAudioRecording()
        meetingNextSeq = 0L
        currentSessionId = ""
    }

    /**
     * An empty id never matches, even when currentSessionId is also empty.
     */
    private fun isSameSession(sessionId: String): Boolean {
        if (sessionId.isEmpty()) {
            VLOG.error(TAG, "isSameSession()-->sessionId is empty", true)
            return false
        }
        return currentSessionId == sessionId
    }

    private fun startAudioRecording() {
        if (currentSessionId.isEmpty()) {
            VLOG.error(TAG, "startAudioRecording()-->sessionId is empty", true)
            return
        }
        // Either flag counts as active. A duplicate start is ignored rather than restarting the
        // recorder.
        if (recordingStarted || intent.pageVisible.value) {
            VLOG.warn(TAG, "startAudioRecording()-->already recording")
            return
        }
        // Frames of this run are numbered from the point where the previous run of the same
        // session stopped.
        sequenceBaseForCurrentRun = meetingNextSeq
        recordingStarted = true
        val application: Application = getAgentApplication()
        // Keep the process in the foreground while recording
        runCatching {
            val serviceIntent = Intent(application, DeepResearchVoiceInputService::class.java)
            serviceIntent.action = DeepResearchVoiceInputService.ACTION_START
            ContextCompat.startForegroundService(application, serviceIntent)
        }.onFailure { error ->
            VLOG.error("DeepResearchVoiceInputService", "start service failed:${error.message}", true)
        }
        runCatching {
            // Chunks and lifecycle changes come back through recordingCallback, which sends the
            // frames to the page.
            audioRecorderManager.startRecording(
                config = AudioRecorderManager.RecordingConfig(
                    outputFormat = AudioRecorderManager.OutputFormat.PCM,
                    returnMode = AudioRecorderManager.ReturnMode.FILE,
                ),
                callback = recordingCallback,
            )
        }.onFailure { error ->
            recordingStarted = false
            intent.pageVisible.value = false
            DeepResearchVoiceInputService.stopService(getAgentApplication())
            VLOG.error(TAG, "startAudioRecording()-->error:${error.message}", true)
        }
    }

    /**
     * The recorder is told to stop only when something looks active, but the flags and the service
     * are reset in every case, so this can be called when nothing is running.
     */
    private fun stopAudioRecording() {
        if (recordingStarted || intent.pageVisible.value) {
            runCatching {
                audioRecorderManager.stopRecording()
            }.onFailure { error ->
                VLOG.error(TAG, "stopAudioRecording()-->error:${error.message}", true)
            }
        }
        // The flags are reset here directly instead of relying on onRecordingStopped, and this
        // also covers the case where stopRecording threw.
        recordingStarted = false
        intent.pageVisible.value = false
        DeepResearchVoiceInputService.stopService(getAgentApplication())
    }

    /**
     * Any running recording is stopped first, then the session is switched and numbering reset to
     * 0, so frames from two sessions never share a run.
     */
    private fun startMeetingInternal(request: DeepResearchMeetingStartRequest) {
        if (request.sessionId.isEmpty()) {
            VLOG.error(TAG, "startMeetingInternal()-->sessionId is empty", true)
            return
        }
        if (recordingStarted || intent.pageVisible.value) {
            stopAudioRecording()
        }
        currentSessionId = request.sessionId
        meetingNextSeq = 0L
        startAudioRecording()
    }

    /**
     * Stops the recorder and service when the view model is destroyed. The session id and counters
     * are left as they are.
     */
    override fun onCleared() {
        super.onCleared()
        stopAudioRecording()
    }
}
