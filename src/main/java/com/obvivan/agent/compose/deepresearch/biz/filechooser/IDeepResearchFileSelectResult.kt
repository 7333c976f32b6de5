/*
 * A pending selection receiver, through which the request activity reaches the view model to
 * deliver results.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser

import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel

// ---------------- 文件选择 ----------------
// 结果回调
interface IDeepResearchFileSelectResult {
    val viewModel: DeepResearchViewModel
}
