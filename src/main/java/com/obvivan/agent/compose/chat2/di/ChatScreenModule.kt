/*
 * Declares the chat screen's Koin module. It has app-wide singletons for session blocks,
 * repositories, network clients and presenters, ViewModel definitions, and one scoped ChatIntent.
 * Each singleton is built once, on first injection, and then shared. Each ViewModel is built per
 * owner; those that take parameters read them by position from parametersOf. The scope named by
 * scopeQualifier is the one ChatScreenDiManager opens, so whatever resolves ChatIntent from that
 * scope shares one instance.
 */
package com.obvivan.agent.compose.chat2.di

import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.compose.chat2.api.ChatRecommendApiPresenter
import com.obvivan.agent.compose.chat2.api.ChatScreenApiPresenter
import com.obvivan.agent.compose.chat2.api.ChatSettingApiPresenter
import com.obvivan.agent.compose.chat2.manager.ChatTaskExecTimeManager
import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatTaskCountDownManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.repo.ChatUiConfigRepo
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.service.ChatRecoveryService
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryViewmodel
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputViewModel
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.main.repo.ChatWelcomePresenter
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel
import com.obvivan.agent.manager.AudioRecorderManager
import com.obvivan.agent.util.NetworkMonitor
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Names the scope block at the end of this module. Scoped definitions such as ChatIntent resolve
 * only from a scope created with this same qualifier, which ChatScreenDiManager passes to
 * createScope.
 */
val scopeQualifier = StringQualifier("AGENT_CHAT_SCREEN_SCOPE")

val module: Module = module {

    //1、会话-block
    single { ChatSessionIdBlock() }
    single { ChatSessionMsgBlock() }
    single { ChatSessionMsgCacheBlock() }
    single { ChatSessionMsgEventBlock() }

    // 2、数据与服务：整个应用共用一份
    single { ChatRepo() }
    single { ChatUiConfigRepo() }
    single { ChatWebSearchRepo() }
    // get() is resolved by the constructor's parameter type when the client is first injected, and
    // throws then if no definition matches.
    single { ChatWebsocketClient(get()) }
    single { ChatOnSiteService() }
    single { ChatRecoveryService() }
    single { ChatTaskCountDownManager() }
    single { ChatTaskExecTimeManager() }
    single { AudioRecorderManager() }
    single { AgentVmWrapper() }
    single { NetworkMonitor() }
    single { ChatWelcomePresenter() }
    single { ChatScreenApiPresenter() }
    single { ChatSettingApiPresenter() }
    single { ChatRecommendApiPresenter() }

    // 3、页面 ViewModel；带参数的由 parametersOf 按构造顺序传入
    viewModel { (defaultMessage: String, agentIntroduction: String, backEntry: String) ->
        ChatScreenViewModel(defaultMessage, agentIntroduction, backEntry)
    }
    // The single parameter comes from parametersOf, and the second constructor argument is
    // resolved by type through get().
    viewModel { (agentIntroduction: String) -> ChatSettingViewModel(agentIntroduction, get()) }
    // Callers must pass parametersOf in the order conversationId, messageId, source, e.g.
    // parametersOf("c1", "m1", "chat"). The three get() calls resolve by type, so swapping two
    // String parameters still compiles but hands over the wrong values.
    viewModel { (conversationId: String, messageId: String, source: String) ->
        ChatCardLinksViewModel(get(), get(), get(), conversationId, messageId, source)
    }
    // A ViewModel without parameters is built once per ViewModelStoreOwner and kept across
    // configuration changes with that owner.
    viewModel { ChatVoiceInputViewModel() }
    viewModel { ChatWebSearchViewModel() }
    viewModel { ChatTaskPolishViewModel() }
    viewModel { ChatTaskPlanViewModel() }
    viewModel { ChatHistoryViewmodel() }
    viewModel { CardClarifyViewModel() }
    viewModel { CardInteractViewModel() }
    viewModel { CardTakeoverViewModel() }
    viewModel { CardSensitiveViewModel() }

    // 4、聊天页作用域：页面内的 ViewModel 共用同一个 ChatIntent
    scope(scopeQualifier) {
        // One ChatIntent per scope instance: later lookups in the same scope return the first one,
        // and a new scope created after closing builds a fresh one.
        scoped { ChatIntent() }
    }
}
