/*
 * Holds the deep research page's state in mutableStateOf fields, so composables reading them
 * recompose on change. These include the page URL info, dialog and loading flags, the pending file
 * upload request and page visibility.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import android.webkit.WebView

import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.deepresearch.DeepResearchConstant
import com.obvivan.agent.compose.deepresearch.model.DeepResearchUrlInfo
import com.obvivan.agent.compose.deepresearch.ui.uistate.DeepResearchFileUploadState

import java.lang.ref.WeakReference

class DeepResearchIntent : BaseIntent() {

    val urlInfo = mutableStateOf(DeepResearchUrlInfo(Long.MIN_VALUE, DeepResearchConstant.buildUrl()))

    /**
     * Weak, so this state never keeps a WebView alive, and get() may return null.
     */
    var pageRef: WeakReference<WebView>? = null

    val showEndMeetingDialog = mutableStateOf(false)

    /**
     * Whether the network was available when back was last requested; null until then.
     */
    val selectedUploadMethod = mutableStateOf<Boolean?>(null)

    val loading = mutableStateOf(false)

    /**
     * Starts hidden with no callback or params.
     */
    val fileUploadState = mutableStateOf(DeepResearchFileUploadState(false, null, null))

    val showFileUploadDialog = mutableStateOf(false)

    val pageVisible = mutableStateOf(false)

    val webLoading = mutableStateOf(false)
}
