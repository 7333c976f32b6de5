package com.obvivan.agent.compose.deepresearch.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.obvivan.agent.compose.deepresearch.DeepResearchMainScreen
import com.obvivan.agent.compose.deepresearch.DeepResearchSettingScreen
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

// deep_research_main 页面内容，路由参数缺失时以空字符串代替
internal val deepResearchMainLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { it: NavBackStackEntry ->
    val deeplink = remember { it.arguments?.getString("deeplink") ?: "" }
    val inspirationData = remember { it.arguments?.getString("inspiration_data") ?: "" }
    val backEntry = remember { it.arguments?.getString("back_entry") ?: "" }

    val modifier = Modifier
        .background(LocalAgentColors.current.background)
        .systemBarsPadding()
        .statusBarsPadding()
        .navigationBarsPadding()
    val viewModel = koinViewModel<DeepResearchViewModel>(
        parameters = remember { { parametersOf(deeplink, inspirationData, backEntry) } }
    )
    val voiceInputViewModel = koinViewModel<DeepResearchVoiceInputViewModel>()
    DeepResearchMainScreen(

        modifier = modifier,
        viewModel = viewModel,
        voiceInputViewModel = voiceInputViewModel
    )
}

// deep_research_setting 页面内容
internal val deepResearchSettingLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val modifier = Modifier
        .systemBarsPadding()
        .statusBarsPadding()
        .navigationBarsPadding()
    val viewModel = koinViewModel<DeepResearchSettingViewModel>()
    DeepResearchSettingScreen(

        modifier = modifier,
        viewModel = viewModel,
    )
}
