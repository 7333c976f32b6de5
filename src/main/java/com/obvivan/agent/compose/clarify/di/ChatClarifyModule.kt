package com.obvivan.agent.compose.clarify.di

import com.obvivan.agent.compose.clarify.repo.ChatClarifyRepo
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val module: Module = module {
    // One shared repo, so the clarify card and the clarify page see the same scene.
    single { ChatClarifyRepo() }
    // ViewModel-scoped, so it survives configuration changes; all three repos come from Koin.
    viewModel {
        com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel(
            chatTaskRepo = get(),
            taskStateProcessRepo = get(),
            chatClarifyRepo = get()
        )
    }
}
