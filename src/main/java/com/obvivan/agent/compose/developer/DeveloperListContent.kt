package com.obvivan.agent.compose.developer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel

/**
 * Fills the list with nine fixed items: a static header first, then items 1 to 8.
 */
class DeveloperListContent(
    private val requester: BringIntoViewRequester,
    private val state: MutableState<Boolean>,
    private val viewModel: DeveloperViewModel,
    private val onEvent: (Event) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The items have no keys, so each one is identified by its position; reordering them moves
     * state between slots.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            DeveloperScreenStaticItem()
        }
        // Items 1 and 2 share the same state object, so a change made in one is seen by the other.
        scope.item {
            DeveloperScreenItem1(
                viewModel = viewModel,
                state = state,
            )
        }
        scope.item {
            DeveloperScreenItem2(
                viewModel = viewModel,
                state = state,
            )
        }
        // Only item 3 receives the requester.
        scope.item {
            DeveloperScreenItem3(
                requester = requester,
                viewModel = viewModel,
            )
        }
        // Items 4 to 8 receive only onEvent and do not use the view model directly.
        scope.item {
            DeveloperScreenItem4(
                onEvent = onEvent,
            )
        }
        scope.item {
            DeveloperScreenItem5(
                onEvent = onEvent,
            )
        }
        scope.item {
            DeveloperScreenItem6(
                onEvent = onEvent,
            )
        }
        scope.item {
            DeveloperScreenItem7(
                onEvent = onEvent,
            )
        }
        scope.item {
            DeveloperScreenItem8(
                onEvent = onEvent,
            )
        }
    }
}
