/*
 * Observable screen state filled by InspirationCenterViewModel: the full case list, its "pc" and
 * "phone" subsets, and whether the one-time guide is shown.
 */
package com.obvivan.agent.compose.inspiration.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.inspiration.data.InspirationItem

/**
 * showInspirationGuide starts true and is replaced only after a successful fetch that returns at
 * least one item.
 */
data class InspirationIntent(
    val totalInspirations: SnapshotStateList<InspirationItem> = mutableStateListOf(),
    val pcInspirations: SnapshotStateList<InspirationItem> = mutableStateListOf(),
    val phoneInspirations: SnapshotStateList<InspirationItem> = mutableStateListOf(),
    val showInspirationGuide: MutableState<Boolean> = mutableStateOf(true)
) : BaseIntent()
