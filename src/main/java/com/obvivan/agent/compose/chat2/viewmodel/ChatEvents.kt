package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.ChatInputMode

/**
 * Events of the chat screen, handled by EventCollector. Objects carry no payload; SendMessage
 * reads the text from the intent's text field, not from the event.
 */
sealed class ChatEvents : Event {

    // page
    data object ExitEvent : ChatEvents()
    data object ChatScreenOnResume : ChatEvents()
    data object LaunchTaskScreenOnStop : ChatEvents()
    data object More : ChatEvents()
    data object CreateNewChat : ChatEvents()
    data object RetryChatListInit : ChatEvents()

    /**
     * pagerIndex is the title bar tab the user picked.
     */
    data class ChatScreenTabChanged(val pagerIndex: Int) : ChatEvents()

    // input
    data object HideSoftwareKeyboard : ChatEvents()
    data class SwitchInputMode(val inputMode: ChatInputMode) : ChatEvents()

    /**
     * userInput is false for text the app puts into the field itself, which keeps the highlight
     * prompt visible.
     */
    data class TextInput(val textField: TextFieldValue, val userInput: Boolean = true) : ChatEvents()
    data object SendMessage : ChatEvents()
    data class SendShowcaseContent(val showcaseContent: String) : ChatEvents()

    // message
    data class ResendFailedMessage(val messageId: String) : ChatEvents()
    data class MessageCopy(val messageId: String) : ChatEvents()
    data class MessageDislike(val messageId: String) : ChatEvents()
    data class EditMessage(val messageId: String) : ChatEvents()
    data class SendEditMessage(val messageId: String) : ChatEvents()
    data object CancelEditMessage : ChatEvents()
    data class ClickChatExtendableCard(val isExpanded: Boolean, val messageId: String) : ChatEvents()

    // task
    data object CancelTask : ChatEvents()
    data object ExecTask : ChatEvents()
    data object CancelLaunchTaskCountdown : ChatEvents()
    data object InterruptedTask : ChatEvents()

    // recommend
    data object EditeRecommendTask : ChatEvents()
    data class SelectKeywordRecommendTask(val task: String) : ChatEvents()
    data class SelectTaskRecommendTask(val task: String) : ChatEvents()
    data class SelectDefaultRecommendTask(val task: String) : ChatEvents()
    data object HideHighlightRecommendTask : ChatEvents()

    // vm init
    data object VmInitConfirm : ChatEvents()
    data object VmInitCancel : ChatEvents()
    data object VmInitClose : ChatEvents()

    /**
     * open is the state of the login data switch after the toggle.
     */
    data class SaveLoginData(val open: Boolean) : ChatEvents()
    data object RequestDowngradeVmEvent : ChatEvents()

    // workspace
    data object TurnOffWorkspaceAutoFlip : ChatEvents()
    data object TurnOffWorkspaceBack : ChatEvents()
    data object FlipWorkspacePage : ChatEvents()
    data object ResetWorkspaceFlip : ChatEvents()
    data object ClickPreview : ChatEvents()
    data object ClickPager : ChatEvents()
    data class ChatPhonePageVisible(val visible: Boolean) : ChatEvents()
    data class ChatWorkspacePageVisible(val visible: Boolean) : ChatEvents()

    // guide
    data object CloseVmOnboardingGuide : ChatEvents()
    data object HideTaskOnboardingGuide : ChatEvents()
    data object SwipePermissionBar : ChatEvents()
}
