package com.obvivan.agent.compose.deepresearch.biz.filechooser

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.snapshots.d
import com.obvivan.agent.capacity.hybrid.filechooser.IAgentFileChooserHandler

/**
 * 文件上传处理器，用于处理文件上传请求。
 */
@StabilityInferred(parameters = 1)
class DeepResearchFileChooserHandler(private val stateList: d) : IAgentFileChooserHandler {

    /**
     * Empty companion. The handler declares no members of its own beyond stateList.
     */
    companion object
}
