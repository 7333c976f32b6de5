/*
 * Applies navigation actions from a collected flow to a NavController. Null values mean no pending
 * action and are skipped. NavTo navigates to its destination's route, PopBack pops the back stack,
 * and each action is logged first.
 */
package com.obvivan.agent.compose.userguide.ui

import androidx.navigation.NavController
import com.obvivan.agent.capacity.vlog.VLOG
import kotlinx.coroutines.flow.FlowCollector

class UserGuideNavCollector(private val navController: NavController) : FlowCollector<UserGuideNavAction?>{
    override suspend fun emit(value: UserGuideNavAction?) {
        // No pending navigation action
        if (value == null) return
        VLOG.d("UserGuideUtils", "user guide nav action: ${value}")
        when (value) {
            is UserGuideNavAction.NavTo -> navController.navigate(value.destination.route)
            is UserGuideNavAction.PopBack -> navController.popBackStack()
        }
    }
}
