package com.obvivan.agent.compose.clarify.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val module: Module = module {
    // ViewModel-scoped, so it survives configuration changes; all three repos come from Koin.
    viewModel {
        com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel(
            chatTaskRepo = get(),
            taskStateProcessRepo = get(),
            chatClarifyRepo = get()
        )
    }
}
