/*
 * Koin module that declares the developer screens' view models, so the koinViewModel calls in the
 * navigation lambdas can build them.
 */
package com.obvivan.agent.compose.developer.di

import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val module: Module = module {
    // The two get() calls resolve constructor arguments from other Koin definitions; the remaining
    // view models take no arguments.
    viewModel { DeveloperViewModel(get(), get()) }
    viewModel { DeveloperWebSearchViewModel() }
    viewModel { DeveloperPlanViewModel() }
    viewModel { DeveloperAgentViewModel() }
    viewModel { DeveloperMarkdownViewModel() }
}
