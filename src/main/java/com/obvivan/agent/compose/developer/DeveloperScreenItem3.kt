/*
 * Renders one lazy list item holding WebsocketDebugScreen, passing on the bring-into-view
 * requester and view model this item was constructed with.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.developer.components.WebsocketDebugScreen
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel

internal class DeveloperScreenItem3(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val viewModel: DeveloperViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Both arguments come from constructor fields, so every recomposition hands over the same
        // instances.
        WebsocketDebugScreen(bringIntoViewRequester, viewModel)
    }
}
