/*
 * Wraps chat content in a composable that simply renders it.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.runtime.Composable

@Composable
fun ChatSelectionContainerContent(content: @Composable () -> Unit) {
    content()
}
