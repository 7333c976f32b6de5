/*
 * Builds the detail route with the message percent-encoded as a query parameter, so "a b" gives
 * notice_detail?message=a%20b.
 */
package com.obvivan.agent.compose.notice.ui

import android.net.Uri
import com.obvivan.agent.compose.base.BaseNavDestination

data class NoticeDetailWithParam(
    private val message: String
) : BaseNavDestination(
    route = NoticeNavDestination.NoticeDetail.route  + "?message=${Uri.encode(message)}"
)
