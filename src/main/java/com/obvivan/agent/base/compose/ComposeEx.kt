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

/**
 * 以 [builder] 为目标图注册带水平滑动转场的目的地，转场与 [composableWithAnim] 相同。
 *
 * [arguments] 为 null 时表示该路由没有参数。
 */
fun composableRoute(
    builder: NavGraphBuilder,
    route: String,
    arguments: List<NamedNavArgument>?,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = builder.composableWithAnim(route, arguments ?: emptyList(), content)

/**
 * 以类型 [T] 作为路由的带转场目的地，[T] 需可序列化，参数通过 toRoute 取回。
 * 转场与字符串路由版本相同。
 */
inline fun <reified T : Any> NavGraphBuilder.composableWithAnim(
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composable<T>(
    enterTransition = { slideInHorizontally { it } },
    exitTransition = { slideOutHorizontally { -it } },
    popEnterTransition = { slideInHorizontally { -(it / 2) } },
    popExitTransition = { slideOutHorizontally { it } },
    content = content
)
