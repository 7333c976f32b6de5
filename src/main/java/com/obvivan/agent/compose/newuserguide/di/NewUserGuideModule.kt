/*
 * Registers NewUserGuideViewModel with Koin, so koinViewModel can build it from its constructor.
 */
package com.obvivan.agent.compose.newuserguide.di

import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val newUserGuideModule = module {
    viewModelOf(::NewUserGuideViewModel)
}
