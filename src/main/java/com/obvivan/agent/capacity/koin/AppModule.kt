/*
 * Builds the root Koin module by composing the capacity modules (chat history, tasks, VM,
 * websocket, markdown) with every compose screen module, so one module reference is enough to
 * start dependency injection. Several feature packages export the same names, such as module and
 * koinModule, so those imports are aliased to keep them apart here.
 */
package com.obvivan.agent.capacity.koin

import com.obvivan.agent.capacity.chathistory.di.module as chatHistoryModule
import com.obvivan.agent.capacity.chathistory.module.taskModule
import com.obvivan.agent.capacity.markdown.di.agentMarkdownModule
import com.obvivan.agent.capacity.vm.di.agentVmModule
import com.obvivan.agent.capacity.websocket.di.module as agentWebsocketModule
import com.obvivan.agent.compose.chat2.di.module as chatScreenModule
import com.obvivan.agent.compose.chat2.point.di.koinModule as pointModule
import com.obvivan.agent.compose.chattask.module.chatTaskModule
import com.obvivan.agent.compose.clarify.di.module as chatClarifyModule
import com.obvivan.agent.compose.deepresearch.di.deepResearchModule
import com.obvivan.agent.compose.developer.di.module as developerModule
import com.obvivan.agent.compose.login.di.module as loginModule
import com.obvivan.agent.compose.main.di.mainModule
import com.obvivan.agent.compose.newuserguide.di.newUserGuideModule
import com.obvivan.agent.compose.notice.di.noticeModule
import com.obvivan.agent.compose.settings.di.settingsModule
import com.obvivan.agent.compose.splash.di.splashModule
import com.obvivan.agent.compose.startup.di.startupModule
import com.obvivan.agent.compose.suspension.module.accountAppealModule
import com.obvivan.agent.compose.userset.di.userSetModule
import com.obvivan.agent.compose.vm.di.vmDeviceModule
import com.obvivan.agent.compose.waiting.module.waitingModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The one module AgentApplication loads: it includes every feature module, so loading it
 * registers the whole graph.
 */
val appModule: Module = module {
    // Only modules listed here enter the graph; a feature module left out is never registered, and
    // injecting any of its definitions then fails at runtime rather than at compile time.
    includes(
        startupModule,
        splashModule,
        mainModule,
        loginModule,
        newUserGuideModule,
        userSetModule,
        accountAppealModule,
        waitingModule,
        noticeModule,
        settingsModule,
        developerModule,
        chatScreenModule,
        pointModule,
        chatClarifyModule,
        chatTaskModule,
        vmDeviceModule,
        deepResearchModule,
        chatHistoryModule,
        taskModule,
        agentVmModule,
        agentWebsocketModule,
        agentMarkdownModule,
    )
}
