/*
 * Holds link card strings, each defaulting to empty when absent.
 */
package com.obvivan.agent.compose.chattask.data

data class TaskCardLinkItem(
    val picUrl: String = "",
    val pageUrl: String = "",
    val title: String = "",
    val mcpIcon: String = "",
    val mcpName: String = "",
)
