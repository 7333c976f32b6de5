package com.obvivan.agent.compose.deepresearch.biz.filechooser

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.runtime.internal.StabilityInferred
import com.obvivan.agent.capacity.hybrid.filechooser.IAgentFileChooserHandler

/**
 * 文件上传处理器，用于处理文件上传请求。
 *
 * [snapshotState] receives each chooser request of the page and must answer its callback once.
 */
@StabilityInferred(parameters = 1)
class DeepResearchFileChooserHandler(
    val snapshotState: (ValueCallback<Array<Uri?>?>?, WebChromeClient.FileChooserParams?) -> Unit,
) : IAgentFileChooserHandler {

    /**
     * Empty companion. The handler declares no members of its own beyond snapshotState.
     */
    companion object
}
