/*
 * Builds a developer screen where the HTTP and WebSocket protocol and domain can be edited, with a
 * read-only block of user identifiers below. DeveloperScreen seeds a local AgentNetEnvUrlItems
 * from the view model's intent. The two editor sections report every edit through callbacks, and
 * each callback replaces only its own pair of fields by copy. Tapping the title-bar action sends
 * ConfirmConfig with the accumulated value to the view model's take, and back sends PopBack. Each
 * editor keeps its own TextFieldValue state, seeded once from the same intent, so the fields and
 * the screen's config start equal and stay in step only through those callbacks.
 */
package com.obvivan.agent.compose.developer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.developer.ui.developerDivider
import com.obvivan.agent.compose.developer.ui.hostEnvEditor
import com.obvivan.agent.R
import com.obvivan.agent.compose.developer.viewmodel.AgentNetEnvUrlItems
import com.obvivan.agent.compose.developer.viewmodel.DeveloperEvents
import com.obvivan.agent.compose.developer.viewmodel.DeveloperIntent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel
import com.obvivan.agent.compose.ui.agentIcon

@Composable
fun DeveloperScreen(viewModel: DeveloperViewModel) {
    // A bound reference to take, so every event from this screen, including those raised by the
    // title bar, goes to the same view model instance.
    val onEvent = viewModel::take
    val intent: DeveloperIntent = viewModel.getIntent()

    // Remembered, so it is seeded from the intent only on first composition and later intent
    // changes do not reset it. An HTTP edit rewrites httpProtocol and httpDomain and leaves the ws
    // fields as they were, and the reverse holds for a WS edit. If nothing is edited, confirming
    // sends the four values first read from the intent.
    var currentConfig by remember {
        mutableStateOf(
            value = AgentNetEnvUrlItems(
                httpProtocol = intent.httpProtocol.value,
                wsProtocol = intent.wsProtocol.value,
                httpDomain = intent.httpDomain.value,
                wsDomain = intent.wsDomain.value
            )
        )
    }
    // System back and the title-bar back icon both send PopBack, so either path leaves the
    // screen the same way.
    BackHandler(onBack = { onEvent(DeveloperEvents.PopBack) })

    // Remembered so the same requester instance stays attached to the content column across
    // recompositions.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // The onNavigate lambda reads currentConfig through the state delegate when tapped, not when
    // composed, so it sends the latest edits rather than a snapshot from the first composition.
    DeveloperScreenTitleBar(
        onBack = { onEvent(DeveloperEvents.PopBack) },
        onNavigate = { onEvent(DeveloperEvents.ConfirmConfig(currentConfig)) }
    ) {
        // Sections stack top to bottom in call order: HTTP, then WebSocket, then user info, all
        // below the title bar.
        Column(
            modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // —— Http配置——
            HttpEnvConfig(viewModel) { protocol, domain ->
                currentConfig = currentConfig.copy(httpProtocol = protocol, httpDomain = domain)
            }
            // —— WS配置 ——
            WsEnvConfig(viewModel) { protocol, domain ->
                currentConfig = currentConfig.copy(wsProtocol = protocol, wsDomain = domain)
            }
            // —— 用户信息 ——
            UserInfo()
        }
    }
}

/**
 * Holds no state of its own and only routes the back-icon tap and the action-text tap to the two
 * callbacks, then places the caller's content under a 64dp title row.
 */
@Composable
fun DeveloperScreenTitleBar(
    onBack: () -> Unit,
    onNavigate: () -> Unit,
    content: @Composable () -> Unit
) {
    // Fills the whole window with a white background and pads it away from the system bars, so the
    // title row is not drawn under the status bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = androidx.compose.ui.Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部标题栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) {
                // The title and the Row below are both children of the same Box, so they overlap.
                // The title stays centred in the full width whatever the widths of the icon and
                // action text.
                Text(
                    modifier = Modifier,
                    text = "开发者选项",
                    color = Color(0xFF161D1F),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 24.sp,
                    )
                )

                // SpaceBetween pushes the back icon to the start and the action text to the end.
                // The row fills the same 64dp box, so both sit level with the centred title.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 40dp outer size gives a larger touch area around the 24dp icon.
                    agentIcon(
                        modifier = Modifier.size(40.dp),
                        iconModifier = Modifier.size(24.dp),
                        painter = painterResource(R.drawable.agent_compose_s_back_icon),
                        onClick = onBack,
                        contentDescription = "back"
                    )

                    // With indication set to null, a tap shows no ripple. The interaction source
                    // is remembered so the same instance survives recomposition.
                    Text(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            onNavigate()
                        },
                        text = stringResource(R.string.agent_compose_developer_env),
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight(500),
                            lineHeight = 24.sp,
                        )
                    )
                }
            }

            // Caller content is laid out directly below the title row inside the same column.
            content()
        }
    }
}

/**
 * After each edit, onTextChanged receives both current texts, so the caller always gets a full
 * protocol and domain pair and never a single changed field.
 */
@Composable
fun HttpEnvConfig(
    model: DeveloperViewModel,
    onTextChanged: (String, String) -> Unit
) {
    val intent: DeveloperIntent = model.getIntent()

    // Both values are seeded from the intent only once. Because they are kept as TextFieldValue
    // rather than String, cursor and selection survive recomposition.
    var httpEnvProtocol by remember { mutableStateOf(value = TextFieldValue(text = intent.httpProtocol.value)) }
    var httpEnvDomain by remember { mutableStateOf(value = TextFieldValue(text = intent.httpDomain.value)) }

    Spacer(modifier = Modifier.height(8.dp))
    developerDivider("Http环境配置")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 12.dp, top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each callback stores the new value before reporting, so the report already includes it.
        // For example, with protocol "https", typing domain "a.b" calls onTextChanged("https",
        // "a.b").
        hostEnvEditor(
            hostEnvProtocol = httpEnvProtocol,
            hostEnvDomain = httpEnvDomain,
            onProtocolChanged = { value ->
                httpEnvProtocol = value
                onTextChanged(httpEnvProtocol.text, httpEnvDomain.text)
            },
            onDomainChanged = { value ->
                httpEnvDomain = value
                onTextChanged(httpEnvProtocol.text, httpEnvDomain.text)
            }
        )
    }
}

/**
 * Mirrors the HTTP section but reads and reports the ws protocol and domain. DeveloperScreen
 * writes that pair into wsProtocol and wsDomain.
 */
@Composable
fun WsEnvConfig(
    model: DeveloperViewModel,
    onTextChanged: (String, String) -> Unit
) {
    val intent: DeveloperIntent = model.getIntent()

    // As in the HTTP section, these are seeded once from the intent and keep cursor and selection
    // between recompositions.
    var wsEnvProtocol by remember { mutableStateOf(value = TextFieldValue(text = intent.wsProtocol.value)) }
    var wsEnvDomain by remember { mutableStateOf(value = TextFieldValue(text = intent.wsDomain.value)) }


    Spacer(modifier = Modifier.height(8.dp))
    developerDivider("Websocket环境配置")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 12.dp, top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same assign-then-report order as the HTTP editor, so the reported pair always
        // includes the keystroke just made.
        hostEnvEditor(
            hostEnvProtocol = wsEnvProtocol,
            hostEnvDomain = wsEnvDomain,
            onProtocolChanged = { value ->
                wsEnvProtocol = value
                onTextChanged(wsEnvProtocol.text, wsEnvDomain.text)
            },
            onDomainChanged = { value ->
                wsEnvDomain = value
                onTextChanged(wsEnvProtocol.text, wsEnvDomain.text)
            }
        )
    }
}

/**
 * Shows four label and value rows on a light grey panel. Each value is wrapped so it can be
 * selected and copied, and nothing here can be edited.
 */
@Composable
fun UserInfo() {
    developerDivider("用户信息")
    // The background comes after the padding in the modifier chain, so the grey fill starts inside
    // the 12dp start inset rather than under it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 12.dp, top = 8.dp)
            .background(color = Color(0xFFF4F7F7)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        // Each row puts a label at the start and its value at the far end. The other three rows
        // follow the same pattern.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Centred vertically within the row, so the label lines up with a value text of a
            // different height.
            Text(
                text = "uid:",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 22.sp,
                )
            )

            // The weighted spacer takes all the remaining width, which pushes the value to the
            // right edge.
            Spacer(modifier = Modifier.weight(1.0f))

            // SelectionContainer lets a long press select and copy the value text, which plain
            // Text does not allow.
            SelectionContainer {
                UserInfoUserIdText()
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "did:",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 22.sp,
                )
            )

            Spacer(modifier = Modifier.weight(1.0f))

            SelectionContainer {
                UserInfoDidText()
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "ssid:",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 22.sp,
                )
            )

            Spacer(modifier = Modifier.weight(1.0f))

            SelectionContainer {
                UserInfoSsidText()
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "RegistrationId:",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 22.sp,
                )
            )

            Spacer(modifier = Modifier.weight(1.0f))

            SelectionContainer {
                UserInfoRegistrationIdText()
            }
        }

        // Matches the 8dp top spacer, so the grey panel has equal padding above and below the
        // rows.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
