/*
 * Collects UI events and, on an appeal event, has the presenter submit a ban appeal in
 * viewModelScope. It passes a SuspensionResponseHandler for the response and a lambda that toasts
 * the message it receives. handleEvents hands the composable one shared intent, whose suspension
 * content state starts as an empty string. The two navigation controllers are fetched lazily from
 * Koin and are not used by the shown event handling.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalDeepResearchNavController
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.util.ToastViewUtils
import com.obvivan.agent.compose.suspension.api.AppealApiPresenter
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinScopeComponent
import kotlin.LazyThreadSafetyMode

class AccountSuspensionViewModel(
    private val presenter: AppealApiPresenter,
) : BaseViewModel<AccountSuspensionIntent>() {
    /**
     * Resolved once under a lock: the component's own Koin scope is used when this is a
     * KoinScopeComponent, otherwise the global Koin container.
     */
    private val globalNavAction: GlobalNavController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (this is KoinScopeComponent) this.scope.get<GlobalNavController>() else getKoin().get<GlobalNavController>()
    }
    private val deepResearchNavController: GlobalDeepResearchNavController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (this is KoinScopeComponent) {
            this.scope.get<GlobalDeepResearchNavController>()
        } else {
            getKoin().get<GlobalDeepResearchNavController>()
        }
    }

    val intent =
        AccountSuspensionIntent().apply {
            this.accountSuspensionContent = mutableStateOf("")
        }

    @Composable
    override fun handleEvents(flow: Flow<Event>): AccountSuspensionIntent {
        // Keying on Unit starts collection once when handleEvents enters composition and cancels
        // it when it leaves, so recomposition does not add collectors.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is AccountSuspensionEvent.AccountSuspensionAppeal -> {
                        presenter
                            .requestBannedAppeal(
                                viewModelScope,
                                SuspensionResponseHandler(this@AccountSuspensionViewModel),
                                { ToastViewUtils.showToast(6, it.message) }
                            )
                    }
                }
            }
        }
        // The same intent instance is returned on every recomposition, so its state outlives each
        // call.
        return intent
    }
}
