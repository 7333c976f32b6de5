package com.obvivan.agent.compose.splash.di

import com.obvivan.agent.compose.splash.viewmodel.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val splashModule = module {

    // Each get() resolves one constructor argument by type from Koin, so the count must match
    // SplashViewModel's parameters.
    viewModel { SplashViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

}
