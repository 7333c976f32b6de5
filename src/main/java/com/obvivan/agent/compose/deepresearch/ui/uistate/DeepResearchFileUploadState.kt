/*
 * Holds whether the file upload dialog is visible, plus the WebView file chooser callback and
 * parameters it answers.
 */
package com.obvivan.agent.compose.deepresearch.ui.uistate

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

data class DeepResearchFileUploadState(
    val visible: Boolean,
    val filePathCallback: ValueCallback<Array<Uri>?>?,
    val fileChooserParams: WebChromeClient.FileChooserParams?,
)
