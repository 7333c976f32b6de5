package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Drives the markdown debug screen: StreamingTest feeds a sample document into intent.markdown a
 * few characters at a time, the way a streamed answer arrives, so the renderer can be watched
 * while the text grows.
 */
class DeveloperMarkdownViewModel : BaseViewModel<DeveloperMarkdownIntent>() {

    internal val intent = DeveloperMarkdownIntent()

    private val globalNavController: GlobalNavController by inject()

    // 当前吐流任务，重新开始时取消上一次
    private var streamingJob: Job? = null

    @Composable
    override fun handleEvents(events: Flow<Event>): DeveloperMarkdownIntent {
        // Keyed on Unit, so collection starts once and is not restarted by recomposition.
        LaunchedEffect(Unit) {
            events.collect {
                when (it) {
                    is DeveloperMarkdownEvents.StreamingTest -> startStreaming()
                    is DeveloperMarkdownEvents.PopBack -> globalNavController.popBack()
                    else -> {}
                }
            }
        }
        return intent
    }

    /**
     * Clears the text and appends SAMPLE_MARKDOWN in chunks of STREAM_CHUNK characters, one chunk
     * every STREAM_INTERVAL_MS. A new start cancels a stream still running.
     */
    private fun startStreaming() {
        streamingJob?.cancel()
        streamingJob = viewModelScope.launch {
            intent.markdown.value = ""
            SAMPLE_MARKDOWN.chunked(STREAM_CHUNK).forEach { chunk ->
                intent.markdown.value += chunk
                delay(STREAM_INTERVAL_MS)
            }
        }
    }

    companion object {
        private const val STREAM_CHUNK = 4
        private const val STREAM_INTERVAL_MS = 30L

        // 覆盖标题、列表、代码、引用、表格和链接的示例文本
        private val SAMPLE_MARKDOWN = """
            # Markdown 吐流测试
            ## 二级标题
            普通段落，包含 **加粗**、*斜体*、`行内代码` 和 [链接](https://example.com)。

            - 无序列表一
            - 无序列表二
              - 嵌套列表

            1. 有序列表一
            2. 有序列表二

            > 引用内容

            ```kotlin
            fun main() {
                println("Hello Markdown")
            }
            ```

            | 列一 | 列二 |
            | --- | --- |
            | A | B |
        """.trimIndent()
    }
}
