/*
 * Holds the main screen's UI state as Compose snapshot state, so composables that read a field
 * recompose when it is written. Fields start empty or false, at tab 0, with downloads idle.
 */
package com.obvivan.agent.compose.main.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.bean.AppUpdateInfo
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.main.data.ConfInfo

class MainIntent : BaseIntent() {

    val isLoading = mutableStateOf(false)

    val isUpdateAvailable = mutableStateOf(false)

    val inputText = mutableStateOf("")

    /** 配置列表. */
    val confItems = mutableStateListOf<ConfInfo>()

    val isNoticeVisible = mutableStateOf(false)

    val showPermissionNotice = mutableStateOf(false)

    val tabIndex = mutableIntStateOf(0)

    val noticeText = mutableStateOf("")

    /**
     * The explicit type argument lets this hold StateDownloading later, since it would otherwise
     * be inferred as StateNormal.
     */
    val downloadState = mutableStateOf<DownloadState>(DownloadState.StateNormal)

    val updateInfo = mutableStateOf(AppUpdateInfo())

    val showDownloadDialog = mutableStateOf(false)

    /** 灵感中心弹层是否展开 */
    val inspirationVisible = mutableStateOf(false)

    val versionText = mutableStateOf("")

    /** The user's point total, shown on the points chip. */
    val points = mutableStateOf("")
}
