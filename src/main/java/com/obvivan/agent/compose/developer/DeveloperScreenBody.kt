/*
 * Hosts the developer list in a LazyColumn that fills the available space, with 16dp horizontal
 * padding and 10dp between items, and hands it a remembered DeveloperListContent.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.developer.viewmodel.AgentNetEnvUrlItems
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel
import kotlin.reflect.KFunction1

@Composable
fun DeveloperScreenBody(
    viewModel: DeveloperViewModel,
    requester: BringIntoViewRequester,
    onEvent: KFunction1<Event, Unit>,
    state: MutableState<AgentNetEnvUrlItems>,
) {
    val baseModifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
    val verticalArrangement = Arrangement.spacedBy(10.dp)

    // The content object is rebuilt only when viewModel, requester or onEvent change; state is not
    // a key, so the MutableState captured on first composition is kept even if a different
    // instance is passed later.
    val listContent = remember(viewModel, requester, onEvent) {
        DeveloperListContent(requester, state, viewModel, onEvent)
    }
    // Passing the remembered instance keeps the content reference the same across recompositions
    // that do not change the keys.
    LazyColumn(modifier = baseModifier, verticalArrangement = verticalArrangement, content = listContent)
}
