/*
 * A one-argument callback over SettingsViewModel: branch 0 sends an Event to take and returns
 * Unit; other branches pass a String to onLogoffNoticeContentLoaded.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

class SettingsEventHandler(
    val viewModel: SettingsViewModel,
    val branch: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> {
                viewModel.take(p1 as Event)
                Unit
            }
            else -> viewModel.onLogoffNoticeContentLoaded(p1 as String)
        }
    }
}
