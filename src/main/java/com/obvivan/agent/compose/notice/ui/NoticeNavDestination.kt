/*
 * Holds the route names of the notice feature's list and detail destinations.
 */
package com.obvivan.agent.compose.notice.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class NoticeNavDestination {

    data object Notice : BaseNavDestination("notice")
    data object NoticeDetail : BaseNavDestination("notice_detail")

}
