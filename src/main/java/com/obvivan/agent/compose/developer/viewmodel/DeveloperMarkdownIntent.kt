/*
 * Holds the markdown debug screen's observable state: the markdown text, which starts empty, and a
 * snapshot list of FlatLine items for the web search query.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent

data class DeveloperMarkdownIntent(
    val markdown: MutableState<String> = mutableStateOf(""),
    val webSearchQuery: SnapshotStateList<FlatLine> = mutableStateListOf(),
): BaseIntent()
