/*
 * Registers the appeal screen's Koin bindings: one shared AppealApiPresenter and two view models
 * whose arguments Koin resolves.
 */
package com.obvivan.agent.compose.suspension.module

import com.obvivan.agent.compose.suspension.api.AppealApiPresenter
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealViewModel
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val accountAppealModule = module {
    single { AppealApiPresenter() }
    viewModel { AccountSuspensionViewModel(get()) }
    // The String defaultMessage comes from parametersOf at the call site, and the presenter comes
    // from the single above.
    viewModelOf(::AccountAppealViewModel)
}
