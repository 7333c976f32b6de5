package com.obvivan.agent.compose.developer

import androidx.compose.runtime.Composable

/**
 * The list's first item: the user info block, which reads nothing from the view model.
 */
@Composable
fun DeveloperScreenStaticItem() {
    UserInfo()
}
