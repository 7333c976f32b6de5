/*
 * Defines the deep research screen's events, each an Event so it can travel through a Flow<Event>
 * like the one a view model's handleEvents collects. They cover upload method choice, showing and
 * dismissing dialogs, back handling, page load progress, navigation actions and blob downloads.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.deepresearch.data.DeepResearchBlobInfo

/**
 * Serves as a namespace: it has no members of its own, only nested event types.
 */
class DeepResearchEvent {
    /**
     * The three upload choices, sealed so a when over them can be exhaustive.
     */
    sealed class SelectedFileUploadMethod : Event {
        data object Picture : SelectedFileUploadMethod()
        data object TakePhoto : SelectedFileUploadMethod()
        data object File : SelectedFileUploadMethod()
    }

    data object DismissFileUploadDialog : Event

    /**
     * Carries the same nullable callback and params pair that DeepResearchFileUploadState stores.
     */
    data class ShowFileUploadDialog(
        val filePathCallback: ValueCallback<Array<Uri>?>?,
        val fileChooserParams: WebChromeClient.FileChooserParams?,
    ) : Event

    data object ConfirmEndMeetingDialog : Event

    data object DismissEndMeetingDialog : Event

    data object PerformBack : Event

    data object ResetBack : Event

    data object NativeInitEnd : Event

    data object RefreshTokenExpires : Event

    data object More : Event

    data object History : Event

    data object NewChat : Event

    data object FinishPage : Event

    data class AccountSuspension(val code: String, val content: String) : Event

    data class H5StartLoad(val url: String) : Event

    data class H5FinishLoad(val url: String) : Event

    data object OpenMyPointsPage : Event

    data class DownloadBlobFile(val blobFileInfo: DeepResearchBlobInfo) : Event

    data class PageVisible(val visible: Boolean) : Event
}
