package com.obvivan.agent.compose.settings.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module with no definitions yet, so loading it adds no bindings.
 */
val settingsModule: Module = module {
    // 这里注册 设置模块 相关依赖
}
