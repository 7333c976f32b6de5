package com.obvivan.agent.base.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * 自带水平滑动转场动画的 Compose 导航目的地。
 *
 * 进入动画：从右侧滑入。
 * 退出动画：向左滑出。
 * 返回动画：从左侧半屏处滑入。
 * 弹出动画：向右滑出。
 */
fun NavGraphBuilder.composableWithAnim(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composable(
    route, arguments, emptyList(),
    { slideInHorizontally { it } },
    { slideOutHorizontally { -it } },
    { slideInHorizontally { -(it / 2) } },
    { slideOutHorizontally { it } },
    content = content
)
