/*
 * Singleton composable lambdas for the clarify screen are created once and reused rather than
 * rebuilt each time they are referenced. The two empty ones fill slots that need content but show
 * nothing.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    object ChatClarifyScreenKt {
        val emptyContent: @Composable () -> Unit = {}

        val anotherEmptyContent: @Composable () -> Unit = {}

        // Decoration box that places the inner text field with horizontal padding.
        val textFieldLambda: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
            Box(
                modifier = Modifier.padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart
            ) { innerTextField() }
        }
    }
}
