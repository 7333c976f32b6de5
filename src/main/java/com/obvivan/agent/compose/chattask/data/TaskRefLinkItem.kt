/*
 * Wraps a single reference link string, empty by default.
 */
package com.obvivan.agent.compose.chattask.data

data class TaskRefLinkItem(
    val refLink: String = ""
)
