/*
 * Registers the notice feature with Koin: one shared NoticeApiPresenter and two ViewModels whose
 * constructor parameters Koin resolves.
 */
package com.obvivan.agent.compose.notice.di

import com.obvivan.agent.compose.notice.api.NoticeApiPresenter
import com.obvivan.agent.compose.notice.viewmodel.NoticeDetailViewModel
import com.obvivan.agent.compose.notice.viewmodel.NoticeViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Koin module of the notice feature.
 *
 */
internal val noticeModule = module {
    // single creates the presenter once and reuses it.
    single { NoticeApiPresenter() }
    viewModelOf(::NoticeViewModel)
    viewModelOf(::NoticeDetailViewModel)

}
