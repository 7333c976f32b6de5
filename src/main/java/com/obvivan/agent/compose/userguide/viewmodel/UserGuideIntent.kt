/*
 * Holds the user-guide screen's observable Compose state: a pending navigation action, null when
 * there is none, and the accessibility and overlay permission flags, which stay false until
 * UserGuideViewModel refreshes them.
 */
package com.obvivan.agent.compose.userguide.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.userguide.ui.UserGuideNavAction

data class UserGuideIntent(
    val userGuideNavAction: MutableState<UserGuideNavAction?> = mutableStateOf(null),
    
    val acPermissionState: MutableState<Boolean> = mutableStateOf(false),
    val floatingPermissionState: MutableState<Boolean> = mutableStateOf(false)
) : BaseIntent()
