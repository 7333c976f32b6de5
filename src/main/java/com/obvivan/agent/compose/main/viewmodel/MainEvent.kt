/*
 * Groups the main screen's Event values, and MainEvent itself holds no state. Because the nested
 * types are not inner, each event is referenced as MainEvent.Name without an instance.
 * ConfItemClicked carries the clicked ConfInfo.
 */
package com.obvivan.agent.compose.main.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.main.data.ConfInfo

class MainEvent {

    data class ConfItemClicked(val info: ConfInfo) : Event

    data object OnCreate : Event

    data object OnResume : Event

    data object OnStop : Event

    data object OnPermissionNoticeClickEvent : Event

    /** 用户点击「返回」。 */
    data object OnBackEvent : Event

    /** 点击积分区域。 */
    data object OnBonusPointsClickEvent : Event

    data object Download : Event

    data object DownloadClose : Event

    data object Notice : Event

    data object Setting : Event

    /** 刷新新公告 */
    data object RefreshNewNotice : Event
}
