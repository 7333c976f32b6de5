/*
 * On each invocation, this composable content lambda reads the intent's canEdit flag. When it is
 * true, it renders ChatClarifyScreenInternal; otherwise it renders ChatClarifyPreviewScreen. Both
 * screens receive the same modifier and view model, so the modifier's layout applies to whichever
 * one is shown.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyIntent

internal class ChatClarifyScreenContent(
    private val intent: ClarifyIntent,
    private val modifier: Modifier,
    private val viewModel: ChatClarifyViewModel,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        if (intent.canEdit.value) {
            // Both screens run in the given ColumnScope.
            p1.ChatClarifyScreenInternal(
                modifier = modifier,
                viewModel = viewModel
            )
        } else {
            p1.ChatClarifyPreviewScreen(
                modifier = modifier,
                viewModel = viewModel
            )
        }
    }
}
