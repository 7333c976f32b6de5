/*
 * Packs several chat screen callbacks into one Function1, where branch picks the behaviour and
 * target, scope and extra are cast to whatever that branch needs. Branch 0 fills a LazyColumn with
 * the message list and a footer, branch 1 runs a callback and then scrolls a pager, branch 2
 * reports a card expanding or collapsing and stores the flag, branch 3 fills a grid with clickable
 * links and a loading item, and any other branch wires a lifecycle observer into a
 * DisposableEffect. Every cast is unchecked, so a mismatched argument fails with
 * ClassCastException only when the lambda is invoked.
 */
package com.obvivan.agent.compose.chat2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.LifecycleOwner
import androidx.compose.foundation.lazy.grid.GridItemSpan
import com.obvivan.agent.base.compose.SwitchLambda
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatScreenLambda(
    val target: Any?, // 闭包捕获的变量
    val scope: Any?, // 闭包捕获的变量
    val branch: Int, // 选择执行哪个分支
    val extra: Any? // 闭包捕获的变量
) : Function1<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(value: Any): Any {
        // Branches 0 to 3 return Unit, while the else branch returns the DisposableEffectResult
        // from onDispose, which a DisposableEffect body must end with.
        return when(branch) {
            0 -> {
                // LazyColumn 内容：消息列表 + 尾部条目
                val listScope = value as LazyListScope
                val list: List<Any?> = target as SnapshotStateList<Any?>
                val itemContent = scope as @Composable LazyItemScope.(Int, Any?) -> Unit
                // No key is given, so messages are identified by position.
                listScope.itemsIndexed(
                    list,
                    itemContent = itemContent
                )
                val onFooterShown = extra as (Any?) -> Unit
                // The footer's LaunchedEffect, keyed on Unit, runs each time the footer enters
                // composition, for example when the list is scrolled to its end, and runs again
                // only after the footer has left composition and come back.
                listScope.item {
                    LaunchedEffect(Unit) {
                        onFooterShown(Unit)
                    }
                }
                Unit
            }
            1 -> {
                // The callback in target runs synchronously first. The scroll is then launched on
                // the CoroutineScope, so it finishes after invoke has returned.
                val page = value as Int
                (target as () -> Unit)()
                (scope as CoroutineScope).launch {
                    (extra as PagerState).animateScrollToPage(page)
                }
                Unit
            }
            2 -> {
                // The id is taken from the AssistantChatMessage and cast to String, and the event
                // is sent before the MutableState in extra takes the new flag.
                val expanded = value as Boolean
                (target as (ChatEvents) -> Unit)(
                    ChatEvents.ClickChatExtendableCard(
                        expanded,
                        (scope as AssistantChatMessage).messageId.value as String
                    )
                )
                (extra as MutableState<Boolean>).value = expanded
                Unit
            }
            3 -> {
                // LazyVerticalGrid 内容：链接列表 + 加载条目
                val gridScope = value as LazyGridScope
                val links: List<Any?> = (target as ChatCardLinksIntent).cardLinks
                val uriHandler = extra as UriHandler
                // Each link is shown through toString, and tapping it opens that same string as a
                // URI.
                gridScope.itemsIndexed(links) { _, link ->
                    Text(
                        text = link.toString(),
                        modifier = Modifier.clickable {
                            uriHandler.openUri(link.toString())
                        }
                    )
                }
                // The span comes from SwitchLambda(19), evaluated in the span scope, and its
                // result is cast to GridItemSpan.
                gridScope.item(span = { SwitchLambda(19).invoke(this) as GridItemSpan }) {
                    CircularProgressIndicator()
                }
                Unit
            }
            else -> {
                // DisposableEffect：注册生命周期观察者，销毁时移除
                val effectScope = value as DisposableEffectScope
                // The same observer instance is added and later removed, so it stays registered
                // only while this effect is active.
                // scope runs when the page resumes and extra when it stops, as in
                // ChatScreenLifecycleObserver.
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> (scope as () -> Unit)()
                        Lifecycle.Event.ON_STOP -> (extra as () -> Unit)()
                        else -> {}
                    }
                }
                val owner = target as LifecycleOwner
                // If the owner has already reached resumed when the observer is added, the
                // lifecycle replays the events up to its current state, so ON_RESUME fires at
                // once.
                owner.lifecycle.addObserver(observer)
                effectScope.onDispose {
                    owner.lifecycle.removeObserver(observer)
                }
            }
        }
    }
}
