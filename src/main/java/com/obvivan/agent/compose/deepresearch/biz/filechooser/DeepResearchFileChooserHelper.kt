/*
 * Holds the single pending receiver, which the request activity answers and then clears when it
 * finishes.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object DeepResearchFileChooserHelper {
    // 全局变量
    var pendingSelectResult: IDeepResearchFileSelectResult? = null
}
