package com.obvivan.agent.compose.settings.di

import com.obvivan.agent.compose.settings.api.SettingsApiPresenter
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module of the settings screens. The settings destinations resolve their view model with
 * koinViewModel, so each back stack entry gets its own instance.
 */
val settingsModule: Module = module {
    // 这里注册 设置模块 相关依赖
    single { SettingsApiPresenter() }
    viewModel { SettingsViewModel() }
}
