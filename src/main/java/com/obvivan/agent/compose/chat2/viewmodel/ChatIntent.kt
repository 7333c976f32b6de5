/*
 * Holds the whole observable state of the chat screen in one object. Each field is a Compose
 * snapshot holder (MutableState, a primitive int or float state, or a SnapshotStateList) that
 * composables read and other code writes, so a write recomposes whatever read that holder. Scroll
 * requests travel separately through a MutableSharedFlow, because they are one-shot commands
 * rather than values to redraw from. The defaults describe a fresh screen: keyboard input, idle
 * voice, the Vm workspace, the chat page and the welcome list, with the loading page shown until
 * something clears it.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.defaultWelcomeState
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.ChatListPageState
import com.obvivan.agent.compose.chat2.ui.ChatListScrollState
import com.obvivan.agent.compose.chat2.ui.VoiceInputState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatBottomBarCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatClarifyCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSensitiveCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSoftwareKeyboardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTakeOverCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTaskOnboardingGuideState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarWorkspaceUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceAutoFlipUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceUiState
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Workspace
import com.obvivan.agent.compose.ui.PullState
import com.obvivan.agent.compose.vm.type.VmGameMode

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Every property except agentIntroduction is a val pointing at a mutable holder, so changes go
 * through .value or list operations and the holder itself is never replaced. The generated equals,
 * hashCode and copy work on those holder references, so a copy shares live state with the original
 * instead of duplicating it. agentIntroduction is a plain var, so assigning it does not recompose
 * its readers. Default expressions run on each construction, so every instance gets new holders.
 * savaLoginSwitch samples saveVmData once at that moment, with 1 meaning on and any other value
 * off, and does not follow later config changes. chatListScrollState replays its last four
 * requests to each new collector. With DROP_OLDEST, tryEmit never fails, and a fifth request
 * pushes the oldest out of the cache.
 */
data class ChatIntent(
    var agentIntroduction: String = "",
    val messageList: SnapshotStateList<ChatMessage> = mutableStateListOf(),
    val chatInputMode: MutableState<ChatInputMode> = mutableStateOf(ChatInputMode.Keyboard),
    val inputTextField: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val voiceInputState: MutableState<VoiceInputState> = mutableStateOf(VoiceInputState.Idle),
    val userVoiceVolume: MutableFloatState = mutableFloatStateOf(0f),
    val chatListScrollState: MutableSharedFlow<ChatListScrollState> = MutableSharedFlow(4, 0, BufferOverflow.DROP_OLDEST),
    val showEditMessage: MutableState<Boolean> = mutableStateOf(false),
    val editingMessageTextField: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
    val audioPlayerMuteState: MutableState<Boolean> = mutableStateOf(true),
    val latestDateInfo: MutableState<Pair<ChatMessage, Long>?> = mutableStateOf(null),
    val taskConfirmDialogState: MutableState<Boolean> = mutableStateOf(false),
    val taskConfirmCountDown: MutableIntState = mutableIntStateOf(0),
    val showVmPreview: MutableState<Boolean> = mutableStateOf(false),
    val titleBarState: MutableState<ChatTitleBarUiState> = mutableStateOf(ChatTitleBarUiState(true, ChatTitleBarWorkspaceUiState(false, null, null))),
    val workspaceState: MutableState<ChatWorkspaceUiState> = mutableStateOf(ChatWorkspaceUiState(Workspace.Vm)),
    val bottomBarTaskCardViewState: MutableState<ChatBottomBarCardUiState> = mutableStateOf(ChatBottomBarCardUiState()),
    val recommendTaskViewState: MutableState<RecommendTaskUiState> = mutableStateOf(RecommendTaskUiState(false, RecommendTaskState.Idle)),
    val highlightPromptState: MutableState<Boolean> = mutableStateOf(false),
    val clarifyCardState: MutableState<ChatClarifyCardUiState> = mutableStateOf(ChatClarifyCardUiState()),
    val takeoverCardState: MutableState<ChatTakeOverCardUiState> = mutableStateOf(ChatTakeOverCardUiState()),
    val sensitiveState: MutableState<ChatSensitiveCardUiState> = mutableStateOf(ChatSensitiveCardUiState(false, "", "", null)),
    val locationPermissionDescShow: MutableState<Boolean> = mutableStateOf(false),
    val isShowVmInitDialog: MutableState<Boolean> = mutableStateOf(false),
    val isShowAudioPermissionDialog: MutableState<Boolean> = mutableStateOf(false),
    val savaLoginSwitch: MutableState<Boolean> = mutableStateOf(AgentAccount.config2.saveVmData == 1),//会话恢复
    val isShowVmInitInstallDialog: MutableState<Boolean> = mutableStateOf(false),
    val interactCardState: MutableState<ChatInteractCardUiState> = mutableStateOf(ChatInteractCardUiState(false, "", emptyList(), null)),
    val recommendMessage: SnapshotStateList<String> = mutableStateListOf(),
    val workspaceAutoFlipState: MutableState<ChatWorkspaceAutoFlipUiState> = mutableStateOf(ChatWorkspaceAutoFlipUiState(false, false)),
    val workspaceBackState: MutableState<Boolean> = mutableStateOf(false),
    val workspaceFlipState: MutableState<Boolean> = mutableStateOf(false),
    val chatScreenPagerState: MutableState<ChatScreenPageState> = mutableStateOf(ChatScreenPageState.Chat),
    val chatWelcomeUiState: MutableState<ChatWelcomeUiState> = mutableStateOf(defaultWelcomeState),
    val chatDefaultRecommends: SnapshotStateList<String> = mutableStateListOf(),
    val vmOnboardingGuideState: MutableState<Boolean> = mutableStateOf(false),
    val flipTrackerWorkspaceEntry: MutableState<ChatTracker.WorkspaceEntry> = mutableStateOf(ChatTracker.WorkspaceEntry.SwipeRight),
    val taskOnboardingGuideState: MutableState<ChatTaskOnboardingGuideState> = mutableStateOf(ChatTaskOnboardingGuideState(false, "")),
    val softwareKeyboardState: MutableState<ChatSoftwareKeyboardUiState> = mutableStateOf(ChatSoftwareKeyboardUiState(false, 0)),
    val chatHistoryRefreshUiState: MutableState<PullState> = mutableStateOf(PullState.Idle),
    val chatListPageUiState: MutableState<ChatListPageState> = mutableStateOf(ChatListPageState.WelCome),
    val recordCountDown: MutableState<String> = mutableStateOf(""),
    val showChatScreenLoadingPage: MutableState<Boolean> = mutableStateOf(true),
    val showNetworkErrorPage: MutableState<Boolean> = mutableStateOf(false),
    val vmReleaseCountdown: MutableIntState = mutableIntStateOf(0),
    val showExtendDurationDialog: MutableState<Boolean> = mutableStateOf(false),
    val showExpireVmCustomDialog: MutableState<Boolean> = mutableStateOf(false),
    val hideExpireVmCustomDialog: MutableState<Boolean> = mutableStateOf(false),
    val vmPrepareDowngrade: MutableState<Boolean> = mutableStateOf(false),
    val downgradeCountdownVisible: MutableState<Boolean> = mutableStateOf(false),
    val vmGameMode: MutableState<VmGameMode> = mutableStateOf(VmGameMode.Default),
    val vmVirtualKeysVisible: MutableState<Boolean> = mutableStateOf(true),
    val vmVirtualKeysCurrentVisible: MutableState<Boolean> = mutableStateOf(false),
    val showFinishAlert: MutableState<Boolean> = mutableStateOf(false),
    val showVmDeviceDialog: MutableState<Boolean> = mutableStateOf(false),
    val vmDeviceDialogHidden: MutableState<Boolean> = mutableStateOf(false),
    val inviteCode: MutableState<String> = mutableStateOf(""),
    /** Message ids of tasks still running; a new chat is refused while any is listed. */
    val runningTasks: SnapshotStateList<String> = mutableStateListOf(),
    val permissionBarDismissed: MutableState<Boolean> = mutableStateOf(false),
) : BaseIntent()
