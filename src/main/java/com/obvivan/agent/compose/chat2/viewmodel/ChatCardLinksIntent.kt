package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem

// 在对话过程中有可能会出现卡片links
data class ChatCardLinksIntent(
    //卡片链接
    val cardLinks: SnapshotStateList<TaskCardLinkItem> = mutableStateListOf()
) : BaseIntent()
