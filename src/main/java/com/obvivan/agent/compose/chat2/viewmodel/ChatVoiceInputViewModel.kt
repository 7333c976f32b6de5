/*
 * Drives voice input for the chat screen. UI events carrying a VoiceInputState are collected in
 * handleEvents and routed through voiceInputStateProcess. Before recording starts it checks audio
 * permission, the network, and whether the last assistant reply is still running; only then does
 * it start the recorder and a countdown. Finish, cancel and timeout each clear the countdown job
 * and then stop or cancel the recorder. A stopped recording's file goes over the chat websocket,
 * and the ASR text that comes back fills the input field. All UI-facing state lives in the shared
 * ChatIntent, and the websocket listener is added in init and removed in onCleared.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import android.Manifest
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.R
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.IChatWebsocketListener
import com.obvivan.agent.compose.chat2.ui.VoiceInputState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSoftwareKeyboardUiState
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.manager.AudioRecorderManager
import com.obvivan.agent.manager.bean.AudioChunk
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import java.io.File

class ChatVoiceInputViewModel :
    BaseViewModel<ChatIntent>() {

    companion object {
        /**
         * Recording limit in seconds; the countdown timer runs this long with one tick per second.
         */
        const val MAX_VOICE_INPUT_DURATION = 30
    }

    private val chatScreenScope: Scope = ChatScreenDiManager.getScope()

    /**
     * Shared ChatIntent from the chat screen scope; this view model writes recording, countdown,
     * keyboard and input-field state into it, and handleEvents hands it back to the UI.
     */
    internal val intent: ChatIntent = chatScreenScope.get()

    //voice
    private var voiceStartTimestamp = 0L

    /**
     * Coroutine that waits for the countdown and then feeds TimeOut back into
     * voiceInputStateProcess; clearVoiceInputTimeout cancels it so a stale timeout cannot fire
     * after a finish or cancel.
     */
    private val voiceInputTimeoutJob: MutableState<Job?> = mutableStateOf<Job?>(null)

    private val audioRecorderManager: AudioRecorderManager by inject()

    /**
     * 开始录音
     */
    private fun onVoiceInputStart() {
        // Drops any earlier countdown first so at most one timeout job is live.
        clearVoiceInputTimeout()
        // 开始计时
        voiceStartTimestamp = System.currentTimeMillis()
        // The coroutine suspends on the deferred until the timer's onFinish completes it; if the
        // job is cancelled first, await throws and TimeOut is never sent.
        voiceInputTimeoutJob.value = viewModelScope.launch {
            val countDownCompletableDeferred = CompletableDeferred<Unit>()
            VoiceInputCountDownTimer(this, this@ChatVoiceInputViewModel, countDownCompletableDeferred).start()
            countDownCompletableDeferred.await()
            voiceInputStateProcess(VoiceInputState.TimeOut)
        }
        //开始录音
        audioRecorderManager.startRecording(AudioRecorderManager.RecordingConfig(), audioRecordListener)
    }

    /**
     *录音停止
     */
    private fun onVoiceInputFinish(state: VoiceInputState) {
        clearVoiceInputTimeout()
        val duration = System.currentTimeMillis() - voiceStartTimestamp
        // The cast assumes only Finished reaches here, and its timeout is compared with elapsed
        // milliseconds as a minimum length: with timeout 1000 and a release after 600 ms, the
        // recording is cancelled with an error toast and nothing is sent.
        if (duration < (state as VoiceInputState.Finished).timeout) {
            val errorHint = KlCore.getContext().getString(R.string.lib_compose_chat_voice_input_duration_error_tips)
            ToastViewUtils.showToast(Log.ERROR, errorHint)
            audioRecorderManager.cancelRecording()
            return
        }
        audioRecorderManager.stopRecording()
    }

    /**
     * 录音取消
     */
    private fun onVoiceInputCanceled() {
        clearVoiceInputTimeout()
        audioRecorderManager.cancelRecording()
    }

    /**
     *录音超时
     */
    private fun onVoiceInputTimeout() {
        clearVoiceInputTimeout()
        // Uses the same stop call as a normal finish rather than cancel, so the audio captured up
        // to the limit is kept.
        audioRecorderManager.stopRecording()
        val timeoutHint = KlCore.getContext().getString(R.string.lib_compose_chat_voice_input_timeout_tips)
        ToastViewUtils.showToast(Log.ERROR, timeoutHint)
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        // Collection starts when this enters composition and is cancelled when it leaves; events
        // other than VoiceInputStateChanged are ignored.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                if (event is ChatVoiceInputEvents.VoiceInputStateChanged) {
                    voiceInputStateProcess(event.state)
                }
            }
        }
        return intent
    }

    private fun clearVoiceInputTimeout() {
        intent.recordCountDown.value = ""
        voiceInputTimeoutJob.value?.cancel()
        voiceInputTimeoutJob.value = null
    }

    /**
     * Maps remaining whole seconds to the hint text. Values 0 to 4 show time+1, so a tick at 4900
     * ms gives 4 and shows "5". Values of 5 or more give an empty string, so the hint appears only
     * in the final five seconds.
     */
    internal fun recordCountDownTransform(time: Int): String {
        return when {
            time < 4 -> {
                agentApplication.getString(R.string.lib_compose_chat_audio_tip_recording, (time + 1).toString())
            }

            time == 4 -> {
                agentApplication.getString(R.string.lib_compose_chat_audio_tip_recording, (time + 1).toString())
            }

            else -> {
                ""
            }
        }
    }

    private val chatWsClient by inject<ChatWebsocketClient>()

    private val chatWsClientListener: IChatWebsocketListener = object : IChatWebsocketListener {
        override fun receiveAsrText(text: String) {
            // Replaces the field with the recognised text and puts the caret at its end; switching
            // to Keyboard mode lets the user edit it before sending.
            intent.inputTextField.value = TextFieldValue(text, selection = TextRange(text.length))
            intent.chatInputMode.value = ChatInputMode.Keyboard
        }
    }
    private val audioRecordListener = object : AudioRecorderManager.RecordingCallback {
        override fun onRecordingStarted() {}

        override fun onAudioChunk(chunk: AudioChunk) {
            // Each chunk's volume is pushed straight to the UI.
            intent.userVoiceVolume.value = chunk.volume
            VLOG.log(TAG, "onAudioChunk: volume=${chunk.volume}", true)
        }

        override fun onRecordingStopped(file: File) {
            // The connection-state toast is shown first. If the client is still connecting, the
            // recording is dropped; otherwise the whole file is read into memory and sent as one
            // message.
            showConnectionStateToast(chatWsClient.connectionState.value, false)
            //录音文件生成
            if (chatWsClient.checkConnectingState()) {
                return
            } else {
                val audioData = file.readBytes()
                chatWsClient.sendAudio(audio = audioData)
            }
        }

        override fun onError(error: String) {

        }
    }

    /**
     * When a Started check fails, the early return skips the state write and keyboard change at
     * the end, so the UI keeps its previous voice state.
     */
    internal fun voiceInputStateProcess(state: VoiceInputState) {
        when {
            state == VoiceInputState.Started -> {
                // Requesting permission does not start recording by itself: onResult only hides
                // the dialog and toasts on denial, so the user must press again.
                if (!AgentPermissions.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    AgentPermissions.requestRecordAudioPermission(object : PermissionCallback {
                        override fun onGranted() {

                        }

                        override fun onPermissionRequested(permission: String) {
                            intent.isShowAudioPermissionDialog.value = true
                        }

                        override fun onPermissionDenied(permission: String) {

                        }

                        override fun onResult(granted: Boolean) {
                            intent.isShowAudioPermissionDialog.value = false
                            if (!granted) {
                                Log.e(TAG, "请求Audio权限失败")
                                ToastViewUtils.showToast(Log.ERROR, "获取音频权限失败")
                            }
                        }

                        override fun onCancel() {

                        }

                        override fun onShowRationale(permission: String) {

                        }
                    })
                    return
                } else if (!NetworkUtil.isNetworkAvailable(agentApplication)) {
                    ToastViewUtils.showToast(Log.ERROR, KlCore.getContext().getString(R.string.lib_compose_chat_network_error))
                    return
                } else {
                    val lastAssistantMessage = intent.messageList
                        .filterIsInstance<AssistantChatMessage>().lastOrNull()
                    // A reply whose task state is neither idle nor complete is still in progress,
                    // and recording is refused until it settles.
                    if (lastAssistantMessage != null && !lastAssistantMessage.messageTaskTypeState.value.idle() && !lastAssistantMessage.messageTaskTypeState.value.complete()) {
                        ToastViewUtils.showToast(Log.ERROR, KlCore.getContext().getString(R.string.lib_compose_chat_loading_try_again_tips))
                        return
                    } else {
                        //开始录音
                        onVoiceInputStart()
                    }
                }
            }

            state is VoiceInputState.Finished -> {
                //录音停止
                onVoiceInputFinish(state)
            }

            state == VoiceInputState.Canceled -> {
                //录音取消
                onVoiceInputCanceled()
            }

            state == VoiceInputState.TimeOut -> {
                //录音超时
                onVoiceInputTimeout()
            }
        }
        intent.voiceInputState.value = state
        // The keyboard is hidden only for Started and Recovered and is shown for every other
        // state.
        val showSoftwareKeyboard = !(intent.voiceInputState.value == VoiceInputState.Started || intent.voiceInputState.value == VoiceInputState.Recovered)
        showSoftwareKeyboard(show = showSoftwareKeyboard)
    }

    private fun showSoftwareKeyboard(show: Boolean) {
        val value = intent.softwareKeyboardState.value
        // Bumping version makes each write differ from the previous value even when show is
        // unchanged.
        intent.softwareKeyboardState.value = ChatSoftwareKeyboardUiState(show, value.version + 1)
    }

    init {
        //注册websocket回调
        if (!chatWsClient.listeners.contains(chatWsClientListener)) {
            chatWsClient.listeners.add(chatWsClientListener)
        }
    }

    override fun onCleared() {
        super.onCleared()
        //移除websocket回调
        if (chatWsClient.listeners.contains(chatWsClientListener)) {
            chatWsClient.listeners.remove(chatWsClientListener)
        }
    }

}
