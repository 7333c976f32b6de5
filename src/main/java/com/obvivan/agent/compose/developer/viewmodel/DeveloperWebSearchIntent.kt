/*
 * Holds the web search debug screen's state: an initially empty Compose-observable list of untyped
 * entries.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent

data class DeveloperWebSearchIntent(
    val webSearchList: SnapshotStateList<Any> = mutableStateListOf()
): BaseIntent()
