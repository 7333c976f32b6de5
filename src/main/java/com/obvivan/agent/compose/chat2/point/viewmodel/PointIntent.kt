/*
 * Holds the observable state of a points page as Compose snapshot holders, so a composable that
 * reads a field recomposes when a caller assigns its value or edits either list.
 */
package com.obvivan.agent.compose.chat2.point.viewmodel

import com.obvivan.agent.compose.chat2.point.data.PointDetailsItem
import com.obvivan.agent.compose.chat2.point.data.PointTask
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.obvivan.agent.compose.base.BaseIntent

/**
 * Every property is a mutable holder, so copy() shares the same holders rather than cloning them;
 * pageState starts at Loading, while the separate isLoading flag starts false and is not linked to
 * it.
 */
data class PointIntent(
    val totalPoint: MutableState<String> = mutableStateOf(""),
    val isHavePlus: MutableState<Boolean> = mutableStateOf(false),
    val inviteCode: MutableState<String> = mutableStateOf(""),
    val inviteNum: MutableState<Int> = mutableIntStateOf(0),
    val canActivate: MutableState<Boolean> = mutableStateOf(false),
    val pointTaskList: SnapshotStateList<PointTask> = mutableStateListOf(),
    val pointDetailsList: SnapshotStateList<PointDetailsItem> = mutableStateListOf(),
    val cursor: MutableState<String> = mutableStateOf(""),
    val pageState: MutableState<PageState> = mutableStateOf(PageState.Loading),
    val isLoading : MutableState<Boolean> = mutableStateOf(false)
) : BaseIntent()
