/*
 * Builds the developer screen's lazy list as a function object whose invoke adds nine items in a
 * fixed order. The first item is static, and each of the other eight constructs a
 * DeveloperScreenItemN object and applies it to that item's scope. Items 1 and 2 share the view
 * model and the same MutableState, item 3 also gets the BringIntoViewRequester, and items 4
 * through 8 receive only the event callback.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlin.reflect.KFunction1
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.developer.viewmodel.AgentNetEnvUrlItems
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed straight to LazyColumn as its
 * content lambda.
 */
class DeveloperListContent(
    private val requester: BringIntoViewRequester,
    private val state: MutableState<AgentNetEnvUrlItems>,
    private val viewModel: DeveloperViewModel,
    private val onEvent: KFunction1<Event, Unit>,
) : (LazyListScope) -> Unit {
    /**
     * Items appear on screen in the order of these calls, so reordering them reorders the list.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            DeveloperScreenStaticItem()
        }
        scope.item {
            // The object is constructed with its dependencies and then invoked with this item's
            // scope as the receiver argument.
            DeveloperScreenItem1(
                viewModel = viewModel,
                state = state,
            )(this)
        }
        scope.item {
            DeveloperScreenItem2(
                viewModel = viewModel,
                state = state,
            )(this)
        }
        scope.item {
            DeveloperScreenItem3(
                bringIntoViewRequester = requester,
                viewModel = viewModel,
            )(this)
        }
        scope.item {
            DeveloperScreenItem4(
                callback = onEvent,
            )(this)
        }
        scope.item {
            DeveloperScreenItem5(
                callback = onEvent,
            )(this)
        }
        scope.item {
            DeveloperScreenItem6(
                callback = onEvent,
            )(this)
        }
        scope.item {
            DeveloperScreenItem7(
                callback = onEvent,
            )(this)
        }
        scope.item {
            DeveloperScreenItem8(
                callback = onEvent,
            )(this)
        }
    }
}
