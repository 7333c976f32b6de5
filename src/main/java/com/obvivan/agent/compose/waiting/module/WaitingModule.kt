package com.obvivan.agent.compose.waiting.module

import com.obvivan.agent.compose.waiting.api.WaitingApiPresenter
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module of the waiting screen; the presenter is shared with the inspiration center.
 */
val waitingModule: Module = module {
    single { WaitingApiPresenter() }
    // The default message comes from parametersOf(defaultMessage) where the screen asks for it.
    viewModel { (defaultMessage: String) -> WaitingScreenViewModel(defaultMessage, get()) }
}
