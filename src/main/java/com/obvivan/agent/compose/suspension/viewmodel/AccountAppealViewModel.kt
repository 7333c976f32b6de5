/*
 * Backs the appeal screen. It seeds the intent's text with the message given at construction.
 * While handleEvents stays in composition, it collects UI events and either sends an appeal
 * request through the presenter or posts an app-finish event. handleEvents returns the same intent
 * object on every call.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.suspension.api.AppealApiPresenter
import com.obvivan.agent.event.StartupActivityFinish
import kotlinx.coroutines.flow.Flow
import org.greenrobot.eventbus.EventBus

class AccountAppealViewModel(
    private val defaultMessage: String,
    val presenter: AppealApiPresenter
) : BaseViewModel<AccountAppealIntent>() {

    val intent = AccountAppealIntent().also {
        it.accountSuspensionContent.value = defaultMessage
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): AccountAppealIntent {
        // Keyed on Unit, so collection starts once when this enters composition and stops when it
        // leaves.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    AccountAppealEvent.AccountAppealAppeal -> {
                        presenter.requestBannedAppeal(
                            viewModelScope,
                            {},
                            {}
                        )
                    }

                    // Quits the app, as refusing the privacy terms does.
                    AccountAppealEvent.AccountAppealClose -> EventBus.getDefault().post(StartupActivityFinish())
                }
            }
        }
        return intent
    }
}
