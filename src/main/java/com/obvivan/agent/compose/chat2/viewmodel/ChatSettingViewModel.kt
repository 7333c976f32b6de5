/*
 * Holds the state of the chat settings screen. One ChatSettingIntent is built per view model and
 * filled at construction with the decoded agent introduction, and handleEvents returns it to the
 * composable. Meanwhile a launched effect feeds the event flow into a ChatSettingEventCollector.
 * The repositories, navigation and websocket client come from Koin injection and are exposed
 * internally so that the collector can reach them.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.api.ChatSettingApiPresenter
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.main.repo.IAgreementRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.inject

class ChatSettingViewModel(
    private val agentIntroduction: String,
    internal val presenter: ChatSettingApiPresenter
) : BaseViewModel<ChatSettingIntent>() {
    internal val intent = ChatSettingIntent()

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatSettingIntent {
        // Because it is keyed on Unit, the effect starts once per composition and is not restarted
        // if a different flow is passed in later.
        LaunchedEffect(key1 = Unit) {
            flow.collect(ChatSettingEventCollector(this@ChatSettingViewModel))
        }
        return intent
    }

    internal val agreementRepoImpl: IAgreementRepo by inject()
    internal val globalNavAction: GlobalNavController by inject()

    private val _chatWebsocketClient: ChatWebsocketClient by inject()
    internal val chatWebsocketClient: ChatWebsocketClient
        get() = _chatWebsocketClient

    internal val chatTaskRepo: ChatTaskRepo by inject()
    internal val chatRepo: ChatRepo by inject()

    init {
        // An empty or malformed introduction leaves the value null
        intent.agentIntroduction.value = try {
            if (agentIntroduction.isNotEmpty()) {
                // With the nullable serializer, a JSON null literal also decodes to null instead
                // of throwing.
                AgentJson.json.decodeFromString(ConfInfo.serializer().nullable, agentIntroduction)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $agentIntroduction - ${e.message}")
            null
        }
    }
}
