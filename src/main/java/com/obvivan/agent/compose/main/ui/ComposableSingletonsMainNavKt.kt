/*
 * Supplies the composable bodies for three navigation destinations: a main page, a chat page and a
 * waiting page. Each body reads its string route arguments from the back stack entry and uses an
 * empty string for any that are absent. It passes those values in order to a view model built by
 * Koin, then renders the matching screen with the page background and system bar padding.
 */
package com.obvivan.agent.compose.main.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ChatScreen
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.main.MainScreen
import com.obvivan.agent.compose.main.viewmodel.MainViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.waiting.WaitingScreen
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel

object ComposableSingletonsMainNavKt {

    // 主页面：把路由参数 deeplink 交给 MainViewModel
    @JvmField
    val lambda1: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val deeplink = remember { entry.arguments?.getString("deeplink") ?: "" }
        val modifier = Modifier
            .background(LocalAgentColors.current.pageBackground)
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding()
        val viewModel = koinViewModel<MainViewModel> {
            // Koin uses this parameter block only when it creates the view model, so a deeplink
            // arriving while a view model already exists does not reach it.
            parametersOf(deeplink)
        }
        MainScreen(modifier = modifier, viewModel = viewModel)
    }

    // 聊天页面：默认消息、智能体介绍和返回入口来自路由参数
    @JvmField
    val lambda2: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val defaultMessage = remember { entry.arguments?.getString("default_message") ?: "" }
        val agentIntroduction = remember { entry.arguments?.getString("agent_introduction") ?: "" }
        val backEntry = remember { entry.arguments?.getString("back_entry") ?: "" }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // The background comes before the bar padding, so the page colour fills the area
            // behind the status and navigation bars while the screen content stays inset.
            val modifier = Modifier
                .background(LocalAgentColors.current.pageBackground)
                .statusBarsPadding()
                .navigationBarsPadding()
            val viewModel = koinViewModel<ChatScreenViewModel> {
                // These values are positional, so their order must match the parameters of the
                // ChatScreenViewModel definition; any missing route argument arrives as an empty
                // string.
                parametersOf(defaultMessage, agentIntroduction, backEntry)
            }
            ChatScreen(modifier = modifier, viewModel = viewModel)
        }
    }

    // 等待页面：背景图铺满，上层为等待内容
    @JvmField
    val lambda3: @Composable() AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val defaultMessage = remember { entry.arguments?.getString("default_message") ?: "" }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAgentColors.current.pageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // This image is drawn first, so it sits beneath the waiting content. It has no inset
            // padding and uses Crop scaling, so it covers the whole box, including behind the
            // system bars, and trims whatever overflows.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(R.drawable.frame_waiting_normal),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            // Insets apply only to the screen, which leaves the background image full bleed.
            val modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding()
            val viewModel = koinViewModel<WaitingScreenViewModel> {
                parametersOf(defaultMessage)
            }
            WaitingScreen(modifier = modifier, viewModel = viewModel)
        }
    }
}
