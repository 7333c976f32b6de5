package com.obvivan.agent.compose.developer.ui

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.developerNavs() {
}
