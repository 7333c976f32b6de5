/*
 * Registers the virtual machine takeover screen in a navigation graph. vmDeviceNavGraph adds one
 * animated destination under the Takeover route. Its content lambda builds a black,
 * system-bar-padded, full-size modifier, gets VmDeviceTakeoverViewModel from Koin, and passes both
 * to VmDeviceTakeoverScreen.
 */
package com.obvivan.agent.compose.vm.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import com.obvivan.agent.base.compose.composableWithAnim
import com.obvivan.agent.compose.vm.VmDeviceTakeoverScreen
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 虚拟机接管页内容
 */
val vmDeviceTakeoverLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // 黑色背景，避开系统栏
    val modifier = Modifier
        .background(Color.Black)
        .systemBarsPadding()
        .statusBarsPadding()
        .fillMaxSize()
    val viewModel = koinViewModel<VmDeviceTakeoverViewModel>()
    VmDeviceTakeoverScreen(viewModel, modifier)
}

/**
 * 虚拟机导航
 */
fun NavGraphBuilder.vmDeviceNavGraph() {
    // Only the Takeover route is registered. The lambda ignores its NavBackStackEntry argument, so
    // this route reads no arguments.
    composableWithAnim(VmDeviceNavDestination.Takeover.route, content = vmDeviceTakeoverLambda)
}
