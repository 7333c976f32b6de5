package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event

/**
 * Events the chat page sends from its lifecycle, pager, title bar, dialogs and guides. OnStop goes
 * to the clarify view model, every other event to the screen view model.
 */
sealed class ChatPageEvent : Event {

    // lifecycle
    data object OnResume : ChatPageEvent()
    data object OnStop : ChatPageEvent()
    data object OnBackPressed : ChatPageEvent()

    // pager
    /**
     * page is the pager's current page: 0 the chat, 1 the workspace.
     */
    data class OnPageChanged(val page: Int) : ChatPageEvent()
    data class OnPageVisibleChange(val visible: Boolean) : ChatPageEvent()
    data class OnWorkspaceVisibleChange(val visible: Boolean) : ChatPageEvent()
    data object OnWorkspaceBack : ChatPageEvent()
    data object OnAutoFlip : ChatPageEvent()

    /**
     * Sent after the pager has been moved by a flip or a back request.
     */
    data object OnScroll : ChatPageEvent()

    // title bar
    data object OnBackToHome : ChatPageEvent()
    data object OnCreateChat : ChatPageEvent()
    data object OnMore : ChatPageEvent()
    data object OnPagerIndicatorClick : ChatPageEvent()

    // dialogs
    data object OnPermissionPromptConfirm : ChatPageEvent()
    data object OnPermissionGuideConfirm : ChatPageEvent()
    data object OnConfirmDialogConfirm : ChatPageEvent()
    data object OnRenewVmDevice : ChatPageEvent()

    // guides
    data object OnVmOnboardingGuideDismiss : ChatPageEvent()
    data object OnTaskOnboardingGuideDismiss : ChatPageEvent()
    data object OnTaskOnboardingGuideConfirm : ChatPageEvent()
}
