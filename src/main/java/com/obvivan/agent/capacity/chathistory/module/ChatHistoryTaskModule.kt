/*
 * Koin module that hands out a new ChatHistoryTaskRepo on every request, each with its own
 * taskMessages.
 */
package com.obvivan.agent.capacity.chathistory.module

import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val taskModule = module {
    factoryOf(::ChatHistoryTaskRepo)
}
