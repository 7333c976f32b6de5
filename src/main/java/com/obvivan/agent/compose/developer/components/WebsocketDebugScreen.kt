package com.obvivan.agent.compose.developer.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.developer.ui.DeveloperComponent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperEvents
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel

/**
 * Websocket debug block: the first debug client's state, connect / disconnect buttons, a message
 * field with a send button, and the websocket log. The requester keeps the field in view while
 * the keyboard is up.
 */
@Composable
fun WebsocketDebugScreen(bringIntoViewRequester: BringIntoViewRequester, viewModel: DeveloperViewModel) {
    val intent = viewModel.getIntent()
    val client = intent.websocketClients.firstOrNull() ?: return
    var message by remember { mutableStateOf("") }
    DeveloperComponent(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        Text(text = "状态: ${client.second.value.state}", modifier = Modifier.padding(vertical = 8.dp))
        Row {
            Button(onClick = { viewModel.take(DeveloperEvents.WebsocketClientConnect(0)) }) {
                Text("连接")
            }
            Button(
                onClick = { viewModel.take(DeveloperEvents.WebsocketClientDisconnect(0)) },
                modifier = Modifier.padding(start = 8.dp),
            ) {
                Text("断开")
            }
        }
        OutlinedTextField(
            value = message,
            onValueChange = { message = it },
            modifier = Modifier.fillMaxWidth().bringIntoViewRequester(bringIntoViewRequester),
        )
        Button(onClick = { viewModel.take(DeveloperEvents.WebsocketClientSend(0, message)) }) {
            Text("发送")
        }
        WebsocketDebugList(Modifier.fillMaxWidth(), intent.websocketLogMsg)
    }
}

/**
 * The log lines, oldest first.
 */
@Composable
fun WebsocketDebugList(modifier: Modifier, items: List<String>) {
    Column(modifier = modifier) {
        items.forEach {
            Text(text = it, style = TextStyle(fontSize = 12.sp, lineHeight = 18.sp))
        }
    }
}
