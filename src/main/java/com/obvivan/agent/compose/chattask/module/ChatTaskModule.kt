/*
 * Registers ChatTaskRepo, TaskStateProcessRepo and VmProcessRepo as Koin singletons;
 * TaskStateProcessRepo's one constructor argument is resolved from the container.
 */
package com.obvivan.agent.compose.chattask.module

import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val chatTaskModule = module {
    singleOf(::ChatTaskRepo)
    single { TaskStateProcessRepo(get()) }
    single { VmProcessRepo() }
}
