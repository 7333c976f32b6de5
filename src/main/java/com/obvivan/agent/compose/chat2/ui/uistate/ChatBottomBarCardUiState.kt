/*
 * Immutable state for the bottom-bar card; the defaults give a hidden card with titleResId -1,
 * empty time, an empty custom description and no task plan.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

import androidx.annotation.StringRes

/**
 * 底部小卡片数据实体类
 */
data class ChatBottomBarCardUiState(
    val visible: Boolean = false,
    val snapshot: Snapshot = Snapshot.Default,
    @StringRes val titleResId: Int = -1,
    val titleColor: TitleColor = TitleColor.ColorNormal,
    val pointColor: PointColor = PointColor.Success,
    val time:String = "",
    val desc: Desc = Desc.Custom(""),
    val taskPlan: TaskPlane? = null
) {
    companion object {}
}
