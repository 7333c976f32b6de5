package com.obvivan.agent.compose.chat2.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import org.koin.compose.koinInject

/**
 * 云手机预览：在聊天页位置直接展示 [AgentVmWrapper] 的播放视图
 */
@Composable
fun ChatVmPreview(modifier: Modifier) {
    val vmWrapper: AgentVmWrapper = koinInject()
    // The factory builds the render view once, when the preview enters the composition.
    AndroidView(factory = { ctx -> vmWrapper.createRenderView(ctx) }, modifier = modifier)
}
