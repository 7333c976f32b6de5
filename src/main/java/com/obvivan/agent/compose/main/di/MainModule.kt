package com.obvivan.agent.compose.main.di

import com.obvivan.agent.compose.inspiration.InspirationPresenter
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.main.api.MainPresenter
import com.obvivan.agent.compose.main.viewmodel.MainViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module of the main page and the inspiration center.
 */
val mainModule = module {
    single { MainPresenter() }
    single { InspirationPresenter() }
    viewModel { InspirationCenterViewModel(get(), get()) }
    // The start route comes from parametersOf(deeplink) where the main destination asks for it.
    viewModel { (startRoute: String) -> MainViewModel(get(), startRoute) }
}
