/*
 * Keeps notices in a snapshot-aware list, so composables reading it recompose when entries are
 * cleared or added.
 */
package com.obvivan.agent.compose.notice.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.notice.data.NoticeDataInfo

data class NoticeIntent(
    val noticeList: SnapshotStateList<NoticeDataInfo> = mutableStateListOf()
) : BaseIntent()
