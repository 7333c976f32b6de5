package com.obvivan.agent.capacity.chathistory.di

import com.obvivan.agent.capacity.chathistory.ChatHistoryPresenter
import com.obvivan.agent.capacity.chathistory.ChatHistoryService
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryWebSearchRepo
import org.koin.dsl.module

/**
 * Koin module of the chat history: the presenter, the service built on it and the web search
 * history repo, one shared instance each.
 */
val module = module {
    single { ChatHistoryPresenter() }
    single { ChatHistoryService(get()) }
    single { ChatHistoryWebSearchRepo() }
}
