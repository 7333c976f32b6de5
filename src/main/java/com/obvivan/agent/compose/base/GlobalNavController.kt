/*
 * Holds app-wide navigation requests for a router to act on. navigate and popBack overwrite
 * pendingAction, a Compose state, so only the newest unhandled request is kept. Links go
 * separately: LinkNavigator pushes URLs into hotDeeplinks, which replays the latest one, and
 * deeplinks exposes them with empty strings dropped.
 */
package com.obvivan.agent.compose.base

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavOptions
import com.obvivan.agent.compose.base.GlobalNavAction.NavTo
import com.obvivan.agent.compose.base.GlobalNavAction.PopBack
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 全局导航控制器
 */
class GlobalNavController {
    // 保存当前应用待处理的全局导航请求
    val pendingAction = mutableStateOf<GlobalNavAction?>(null)

    // 保存当前应用待处理的全局深链接请求
    val hotDeeplinks = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)

    // 非空的深链接，GlobalRouter 收集后打开对应页面
    val deeplinks: Flow<String> = HotDeeplinkFilter(hotDeeplinks)

    // 外链跳转入口（如推送点击），链接交给 hotDeeplinks 处理
    val linkNavigator = LinkNavigator(hotDeeplinks)

    // 返回请求的递增计数
    private var popCounter = Long.MIN_VALUE

    /**
     * 导航事件的触发入口
     */
    fun navigate(destination: BaseNavDestination, args: Map<String, Any?> = emptyMap(), navOptions: NavOptions? = null) {
        // NavTo is a data class, so writing an identical request twice is not seen as a state
        // change.
        pendingAction.value = NavTo(destination, args, navOptions = navOptions)
    }


    fun popBack() {
        // Post-increment from Long.MIN_VALUE gives values MIN_VALUE, MIN_VALUE+1, and so on, so
        // back-to-back pops differ.
        pendingAction.value = PopBack(popCounter++)
    }

    /**
     * Navigates to a link URL by pushing it to the deep-link flow; an empty link is pushed as is.
     */
    class LinkNavigator(private val deeplinks: MutableSharedFlow<String>) {
        fun navigate(linkUrl: String) {
            // Never suspends; with DROP_LATEST a full buffer silently discards this link.
            deeplinks.tryEmit(linkUrl)
        }
    }

    private class HotDeeplinkFilter(private val upstream: MutableSharedFlow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect {
                // The replayed value passes through this check too.
                if (it.isNotEmpty()) collector.emit(it)
            }
        }
    }
}
