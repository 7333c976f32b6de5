/*
 * Declares the Koin bindings for the login flow: API presenters as singletons, the login-related
 * view models built from them, and a named scope holding one LoginIntent.
 */
package com.obvivan.agent.compose.login.di

import com.obvivan.agent.compose.invite.api.InviteCodeApiPresenter
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.viewmodel.LoginIntent
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginViewModel
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeViewModel
import com.obvivan.agent.compose.logincollect.viewmodel.LoginCollectViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * The name must match the id that ChatLoginDiManager passes to getOrCreateScope, because both
 * refer to the same login scope.
 */
val scopeQualifier: StringQualifier = StringQualifier("AGENT_CHAT_LOGIN_SCOPE")

val module: Module = module {
    single { LoginApiPresenter() }
    single { InviteCodeApiPresenter() }
    // Koin fills each get() by the type of the matching constructor parameter.
    viewModel { LoginCollectViewModel(get(), get()) }
    viewModel { PhoneLoginViewModel(get(), get()) }
    viewModel { VerifyCodeViewModel(get(), get()) }
    viewModel { ProfileSetViewModel() }
    // The login pages share one LoginIntent for as long as ChatLoginDiManager's scope is open.
    scope(scopeQualifier) {
        scoped { LoginIntent() }
    }
}
