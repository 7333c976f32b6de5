/*
 * Groups the points navigation routes; MinePoint uses the route "mine_point".
 */
package com.obvivan.agent.compose.chat2.point.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class PointNavDestination {
    // 我的点数
    data object MinePoint : BaseNavDestination("mine_point")
}
