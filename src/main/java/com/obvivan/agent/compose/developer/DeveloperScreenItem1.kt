/*
 * Renders one lazy list item showing HttpEnvConfig, giving it the view model and an updater built
 * over the shared URL items state.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.obvivan.agent.compose.developer.viewmodel.AgentNetEnvUrlItems
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel

internal class DeveloperScreenItem1(
    private val viewModel: DeveloperViewModel,
    private val state: MutableState<AgentNetEnvUrlItems>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // remember creates the updater, with index 0, once and reuses it across recompositions.
        HttpEnvConfig(viewModel, remember { AgentNetEnvUrlUpdater(state, 0) })
    }
}
