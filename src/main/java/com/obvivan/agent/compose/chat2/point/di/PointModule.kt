/*
 * Registers the points page's dependencies with Koin: one MinePointApiPresenter shared across the
 * container, and a MinePointViewModel created for each ViewModel owner.
 */
package com.obvivan.agent.compose.chat2.point.di

import com.obvivan.agent.compose.chat2.point.api.MinePointApiPresenter
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module of the points page.
 */
val koinModule: Module =
    module {
        single { MinePointApiPresenter() }
        viewModel { MinePointViewModel() }
    }
