package com.obvivan.agent.compose.splash.di

import com.obvivan.agent.compose.splash.presenter.SplashApiPresenter
import com.obvivan.agent.compose.splash.viewmodel.SplashViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val splashModule = module {

    // The presenter is a factory, so each view model gets its own; get() resolves the navigation
    // controller and the presenter by type.
    factory { SplashApiPresenter() }
    viewModel { SplashViewModel(get(), get()) }

}
