package com.obvivan.agent.compose.chattask.module

import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin builds one shared ChatTaskRepo and resolves its constructor arguments itself.
 */
val chatTaskModule = module {
    singleOf(::ChatTaskRepo)
}
