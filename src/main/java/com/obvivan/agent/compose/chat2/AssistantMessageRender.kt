/*
 * Renders the parts of an assistant chat message in Compose: the expandable task card with its
 * body, the web search and polish cards, and the pending operation cards tied to the current
 * message. TaskAssistantMessageRender is the entry point. It turns each view model's take method
 * into an event callback and passes these down to ChatOptCard, ChatTaskResultWithChildren and the
 * search and polish content. Visibility comes from snapshot state on the message, its
 * messageState, webSearchResultState, polishMessageItem and vmDeviceState, and from the four card
 * states on ChatIntent. Reading these in composition makes the cards appear, vanish or recompose
 * as that state changes.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Scale
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.TaskStepState
import com.obvivan.agent.compose.chat2.ui.ChatLoading
import com.obvivan.agent.compose.chat2.ui.ChatTaskOverviewItem
import com.obvivan.agent.compose.chat2.ui.ChatTaskStepIdleIcon
import com.obvivan.agent.compose.chat2.ui.ChatTaskStepProcessingIcon
import com.obvivan.agent.compose.chat2.ui.ChatExtendableCard
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractEvent
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishViewModel
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel

/**
 * Shows the history section only when the message was clarified or has interacted cards; otherwise
 * it emits nothing.
 */
@Composable
fun ChatInteractedCard(
    message: AssistantChatMessage,
    onAction: (Event) -> Unit,
    onActionClick: (Event) -> Unit,
    onCardClick: (Event) -> Unit
) {
    // Both values are read from state during composition, so the section reappears or disappears
    // on its own when either changes.
    val clarified = message.clarifiedState.value
    val hasInteractedCards = message.interactedCardListState.isNotEmpty()
    if (clarified || hasInteractedCards) {
        // The section always uses the Success step state, whatever the message's own state is.
        ChatTaskOverviewItem(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp),
            title = stringResource(R.string.total_step),
            state = TaskStepState.Success,
            content = {
                if (clarified) {
                    // The check button sends ClickCheckClarifyDetail with this message's
                    // conversation id and the current value of its message id, read at click time.
                    ChatClarifiedCard(
                        modifier = Modifier.fillMaxWidth(),
                        onCheckBtnClick = {
                            onActionClick(CardClarifyEvent.ClickCheckClarifyDetail(message.conversationId, message.messageId.value))
                        }
                    )
                }
                if (hasInteractedCards) {
                    // toList hands the child a fresh List copy of the observed list; each check
                    // click sends the ids carried by that card, not by the message.
                    ChatInteractedCardList(
                        modifier = Modifier.fillMaxWidth(),
                        interactedList = message.interactedCardListState.toList(),
                        onCheckBtnClick = { card ->
                            onCardClick(
                                CardInteractEvent.ClickCheckInteractDetail(
                                    card.conversationId,
                                    card.messageId,
                                    card.sessionId,
                                    card.interactId
                                )
                            )
                        }
                    )
                }
            }
        )
    }
}

/**
 * Hosts the clarify, interact, takeover and sensitive cards. Each is drawn only when its
 * ChatIntent state matches this message's conversation and message id. The four checks are
 * independent, so more than one card can show at once.
 */
@Composable
fun ChatOptCard(
    message: AssistantChatMessage,
    intent: ChatIntent,
    onOpen: (Event) -> Unit,
    onClarify: (Event) -> Unit,
    onInteract: (Event) -> Unit,
    onTakeover: (Event) -> Unit,
    onSensitive: (Event) -> Unit
) {
    // 任一卡片属于当前消息时才展示
    val visible by remember {
        // derivedStateOf reads all four card states and the message id, so visible recomputes when
        // any of them changes, and only a change in the resulting Boolean triggers recomposition
        // here.
        derivedStateOf {
            val messageId = message.messageId.value
            intent.clarifyCardState.value.matchesMessage(message.conversationId, messageId) ||
                intent.interactCardState.value.matchesMessage(message.conversationId, messageId) ||
                intent.takeoverCardState.value.matchesMessage(message.conversationId, messageId) ||
                intent.sensitiveState.value.matchesMessage(message.conversationId, messageId)
        }
    }

    // The early return also skips the 8dp spacer below, so a message with no pending card leaves
    // no empty gap.
    if (!visible) {
        return
    }
    Column(modifier = Modifier.padding(start = 8.dp, end = 8.dp)) {
        Spacer(modifier = Modifier.height(8.dp))

        val dataState = intent.clarifyCardState
        dataState.value.run {
            if (this.matchesMessage(message.conversationId, message.messageId.value)) {
                // The clarify card sends execute through CardExecuteClickAction with index 0 and
                // supplement through CardEventClickAction with index 0. The remembered lambdas
                // keep one instance while their keys are unchanged, so the card is not handed a
                // new callback on each recomposition.
                ChatClarifyCard(
                    countdownTimeSeconds = this.countdownTimeSeconds,
                    confirmList = this.clarifyList,
                    onExecute = remember<() -> Unit>(intent, onClarify) { { CardExecuteClickAction(intent, onClarify, 0).invoke() } },
                    onSupplement = remember<() -> Unit>(onClarify) { { CardEventClickAction(onClarify, 0).invoke() } },
                )
            }
        }

        val chatInfoDataState = intent.interactCardState
        chatInfoDataState.value.run {
            if (this.matchesMessage(message.conversationId, message.messageId.value)) {
                // The interact state reuses ChatClarifyCard, but both buttons go through
                // CardExecuteClickAction to onInteract, with index 1 for execute and 2 for
                // supplement.
                ChatClarifyCard(
                    countdownTimeSeconds = this.countdownTimeSeconds,
                    confirmList = this.clarifyList,
                    onExecute = remember<() -> Unit>(intent, onInteract) { { CardExecuteClickAction(intent, onInteract, 1).invoke() } },
                    onSupplement = remember<() -> Unit>(intent, onInteract) { { CardExecuteClickAction(intent, onInteract, 2).invoke() } },
                )
            }
        }

        val takeoverState = intent.takeoverCardState
        takeoverState.value.run {
            if (this.matchesMessage(message.conversationId, message.messageId.value)) {
                // The takeover card gets the prompt as its title and the countdown from the same
                // state; a click goes to onTakeover through CardEventClickAction with index 1.
                ChatTakeOverCardV2(
                    title = this.prompt,
                    countdownSeconds = this.countdown,
                    onTakeOverClick = remember<() -> Unit>(onTakeover) { { CardEventClickAction(onTakeover, 1).invoke() } },
                )
            }
        }

        val sensitiveDataState = intent.sensitiveState
        sensitiveDataState.value.run {
            if (this.matchesMessage(message.conversationId, message.messageId.value)) {
                // The sensitive card passes the state's countdown as skipText; skip sends index 2
                // and determine sends index 3 to onSensitive.
                ChatSensitiveCard(
                    title = this.prompt,
                    skipText = this.countdown,
                    onSkipClick = remember<() -> Unit>(onSensitive) { { CardEventClickAction(onSensitive, 2).invoke() } },
                    onDetermineClick = remember<() -> Unit>(onSensitive) { { CardEventClickAction(onSensitive, 3).invoke() } },
                )
            }
        }
    }
}

@Composable
fun ChatTaskSource(item: AssistantChatMessage) {
    val state = item.messageTaskTypeState.value
    val sourceContent = item.sourceContent.value
    // The source chip is hidden once the task type reports complete, and also whenever there is no
    // source text.
    if (state.complete() || sourceContent.isEmpty()) {
        return
    }
    Row(
        modifier = Modifier.wrapContentSize().padding(start = 8.dp).clip(RoundedCornerShape(20.dp))
            .background(color = LocalAgentColors.current.sourceBackground),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 有本地资源时直接使用，否则加载网页截图或 MCP 图标
        val icon: Any? = item.instructionResourceId.value
            ?: ImageRequest.Builder(LocalContext.current)
                .data(item.webSearchBitmap.value ?: item.mcpUrl.value)
                .crossfade(true)
                .scale(Scale.FILL)
                .placeholder { null }
                .error { null }
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()
        // The model is either the local resource id or the Coil request built above. The request
        // has no placeholder or error image, so nothing shows while it loads or if it fails.
        AsyncImage(
            model = icon,
            contentDescription = "source",
            modifier = Modifier.padding(start = 6.dp, top = 4.dp, end = 4.dp, bottom = 4.dp).size(16.dp).clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Text(
            text = item.sourceContent.value,
            modifier = Modifier.wrapContentSize().padding(end = 8.dp),
            color = LocalAgentColors.current.textSecondary,
            style = TextStyle(fontWeight = FontWeight.W500, fontSize = 11.sp, lineHeight = 19.sp)
        )

    }
}

@Composable
fun ChatVmDeviceStartingDisplayCollapse(type: TaskType?, state: VmDeviceState?, lastMessage: Boolean) {
    // The collapsed and expanded variants each call the helper separately, so each keeps its own
    // remembered state and writes its own log line.
    val visible by rememberVmDeviceStartingDisplay(type, state, lastMessage)
    if (!visible) {
        return
    }
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed 38dp spacer indents the text within the row.
        Spacer(modifier = Modifier.width(38.dp))
        Text(
            text = stringResource(R.string.vmdevice_starting_phone),
            style = TextStyle(fontWeight = FontWeight.W400, fontSize = 15.sp, lineHeight = 24.sp)
        )
    }
}

@Composable
fun ChatVmDeviceStartingDisplayExpend(type: TaskType?, state: VmDeviceState?, lastMessage: Boolean) {
    val visible by rememberVmDeviceStartingDisplay(type, state, lastMessage)
    if (!visible) {
        return
    }
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // In the expanded form the same string becomes a step title with the Processing state.
        ChatTaskOverviewItem(
            modifier = Modifier.padding(start = 12.dp),
            title = stringResource(R.string.vmdevice_starting_phone),
            state = TaskStepState.Processing,
        )
    }
}

@Composable
fun CommonAssistantMessageRender(
    item: AssistantChatMessage
) {
    // Delegates with an empty Modifier, so no layout changes are applied here.
    CommonChatResultItem(Modifier, item)
}

/**
 * 助手思考回复
 */
@Composable
fun CommonAssistantThinkingRender(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row spaces children by 3dp, and the loader adds 10dp end padding, so the gap between
        // spinner and text is 13dp.
        ChatLoading(modifier = Modifier.padding(end = 10.dp).size(16.dp))
        Text(
            text = stringResource(R.string.chat_thinking),
            color = LocalAgentColors.current.textHint,
            style = TextStyle(fontWeight = FontWeight.W400, fontSize = 16.sp, lineHeight = 26.sp)
        )
    }
}

/**
 * Declared on RowScope because weight(1f) exists only in a Row; the divider takes the width left
 * after unweighted siblings, shared equally with other weight-1 children.
 */
@Composable
fun RowScope.HorizontalDivider() {
    // 居中对齐的容器（高度13dp）
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .weight(1f)
            .height(13.dp),
        contentAlignment = Alignment.Center // 内容居中对齐
    ) {
        // 横线（高度1dp）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp) // 横线高度1dp
                .background(LocalAgentColors.current.divider)
        )
    }
}
@Composable
internal fun TaskAssistantMessageRender(
    item: AssistantChatMessage,
    chatScreenViewModel: ChatScreenViewModel,
    chatWebSearchViewModel: ChatWebSearchViewModel,
    chatTaskPlanViewModel: ChatTaskPlanViewModel,
    polishViewModel: ChatTaskPolishViewModel,
    clarifyViewModel: CardClarifyViewModel,
    interactViewModel: CardInteractViewModel,
    takeoverViewModel: CardTakeoverViewModel,
    sensitiveViewModel: CardSensitiveViewModel,
) {
    // The same ChatIntent instance is handed to ChatOptCard in both places it appears and to the
    // task body.
    val chatState = chatScreenViewModel.getIntent()
    // Each method reference is remembered with its view model as the key, so the callback keeps
    // one identity across recompositions until that view model instance changes.
    val onEvent = remember(chatScreenViewModel) { chatScreenViewModel::take }
    val onWebSearchEvent = remember(chatWebSearchViewModel) { chatWebSearchViewModel::take }
    val onPolishEvent = remember(polishViewModel) { polishViewModel::take }
    val onClarifyEvent = remember(clarifyViewModel) { clarifyViewModel::take }
    val onInteractEvent = remember(interactViewModel) { interactViewModel::take }
    val onTakeoverEvent = remember(takeoverViewModel) { takeoverViewModel::take }
    val onSensitiveEvent = remember(sensitiveViewModel) { sensitiveViewModel::take }
    // Cards are stacked top-down with 12dp between them.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // The URI handler is passed into both the web search and the polish content.
        val uriHandler = LocalUriHandler.current
        // 子卡片公共数据
        val userContext = LocalAgentColors.current.primary
        // 主卡片
        run {
            // The local flag starts false and is passed as isFold; only the card's onStateChange
            // callback changes it.
            var expanded by remember { mutableStateOf(false) }
            // ChatOptCard is supplied both as rowContent and at the end of the body, so the
            // pending cards are placed in both slots. isRunning stays true until the message state
            // is terminal.
            ChatExtendableCard(
                title = stringResource(R.string.agent_task),
                modifier = Modifier.fillMaxWidth(),
                titleContent = { TaskStepPreview(item) },
                isFold = expanded,
                isRunning = !item.messageState.value.isTerminal,
                onStateChange = { expanded = it },
                rowContent = {
                    ChatOptCard(item, chatState, onEvent, onClarifyEvent, onInteractEvent, onTakeoverEvent, onSensitiveEvent)
                }
            ) {
                ChatTaskResultWithChildren(chatState,onEvent,item,Modifier.fillMaxWidth())
                ChatOptCard(item, chatState, onEvent, onClarifyEvent, onInteractEvent, onTakeoverEvent, onSensitiveEvent)
            }
        }
        // 网络搜索卡片
        if (!item.webSearchResultState.value.idle() && item.polishMessageItem.value.polishState.value.idle()) {
            // The search card shows only while a search result exists and polishing is still idle.
            // Once the polish state leaves idle, the polish card below replaces it.
            run {
                var expanded by remember { mutableStateOf(true) }
                // derivedStateOf without keys rebuilds the title whenever the state it reads
                // changes; the primary color is captured from the first composition.
                val cardTitle by remember { derivedStateOf { item.buildWebSearchSelectResultTitle(userContext) } }
                val cardExpand = expanded
                // The card stops showing as running once the search result reports complete.
                val cardAnimationComplete = item.webSearchResultState.value.complete()
                ChatExtendableCard(
                    title = stringResource(R.string.select_search_title),
                    modifier = Modifier.fillMaxWidth(),
                    titleContent = { Text(text = cardTitle, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 20.sp, color = LocalAgentColors.current.textSecondary) },
                    isFold = cardExpand,
                    isRunning = !cardAnimationComplete,
                    onStateChange = { expanded = it }
                ){ ExpandContent(onWebSearchEvent,uriHandler,item,this@Column) }
            }
        }
        // 小助编排卡片
        if (!item.polishMessageItem.value.polishState.value.idle()) {
            // This card uses the same title resource as the search card; its subtitle and content
            // come from the polish item.
            run {
                var expanded by remember { mutableStateOf(true) }
                // stringResource is a composable call, so it is resolved here and passed into
                // derivedStateOf, which cannot call it.
                val polishingUserTask = stringResource(R.string.polishing_user_task)
                val polishState = item.polishMessageItem.value.polishState
                // Keyed on the polish state object, so replacing polishMessageItem with a new
                // state object rebuilds the derived title.
                val cardTitle by remember(polishState) { derivedStateOf { item.buildPolishResultTitle(polishingUserTask, userContext) } }
                val cardExpand = expanded
                val cardAnimationComplete = item.polishMessageItem.value.polishState.value.complete()
                ChatExtendableCard(
                    title = stringResource(R.string.select_search_title),
                    modifier = Modifier.fillMaxWidth(),
                    titleContent = { Text(text = cardTitle, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 20.sp, color = LocalAgentColors.current.textSecondary) },
                    isFold = cardExpand,
                    isRunning = !cardAnimationComplete,
                    onStateChange = { expanded = it }
                ){ TaskPolishResultItem(item,onWebSearchEvent, uriHandler, onPolishEvent) }
            }
        }
    }
}

/**
 * Draws a step marker above its label. Failed and Success share the same rectangle icon tinted
 * with the primary color, so the two look alike here.
 */
@Composable
fun TaskStepItem(state: TaskStepState, text: String) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (state) {
            TaskStepState.Idle -> ChatTaskStepIdleIcon()
            TaskStepState.Processing -> ChatTaskStepProcessingIcon()
            TaskStepState.Failed, TaskStepState.Success -> {
                Icon(
                    painter = painterResource(R.drawable.task_step_rectangle),
                    contentDescription = "task_step_rectangle",
                    modifier = Modifier.size(13.dp),
                    tint = LocalAgentColors.current.primary
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = text,
            color = LocalAgentColors.current.textSecondary,
            style = TextStyle(fontWeight = FontWeight.W400, fontSize = 12.sp, lineHeight = 20.sp)
        )
    }
}

@Composable
fun TaskStepPreview(message: AssistantChatMessage) {
    // The preview fades in over 1000 ms once the detected intent has an agent; leaving uses the
    // library's default exit transition.
    AnimatedVisibility(
        visible = message.detectIntent.value.hasAgent(),
        enter = fadeIn(animationSpec = tween(durationMillis = 1000))
    ) {
        TaskStepPreviewContent(message)
    }
}

/**
 * Body of the expanded task card: search results, interacted cards, the device starting row and
 * the execution steps. Every card event goes to [onEvent]; the step preview and the pending cards
 * are placed by the caller.
 */
@Composable
fun ChatTaskResultWithChildren(
    intent: ChatIntent,
    onEvent: (Event) -> Unit,
    message: AssistantChatMessage,
    modifier: Modifier = Modifier,
) {
    // Children are stacked in this order: search items, interacted cards, the device starting row,
    // then the execution steps.
    Column(modifier = modifier) {
        ChatWebSearchItems(Modifier, message)
        // The one onEvent callback serves as all three handlers.
        ChatInteractedCard(message, onEvent, onEvent, onEvent)
        // The flag is true only when this message is the newest one in the list.
        ChatVmDeviceStartingDisplayExpend(
            message.messageTaskTypeState.value,
            message.vmDeviceState.value,
            intent.messageList.lastOrNull()?.messageId?.value == message.messageId.value
        )
        // Execution steps come last, below the device starting row.
        ChatAgentExecuteItem(Modifier, message)
    }
}

/**
 * Decides whether the virtual-device starting row is shown, from the task type, the device state
 * and whether the message is the newest.
 */
@Composable
fun rememberVmDeviceStartingDisplay(type: TaskType?, state: VmDeviceState?, lastMessage: Boolean): State<Boolean> {
    // The remember keys are the three inputs, so a change to any of them replaces the derived
    // state. For example, when a newer message arrives, lastMessage flips from true to false, this
    // block runs again and needShowStartingUi is evaluated with false.
    return remember(type, state, lastMessage) {
        val display = derivedStateOf { state.needShowStartingUi(lastMessage, type) }
        // Reading display.value here evaluates the state at once, and because the log sits inside
        // the remember block it is written only when a key changes, not on every recomposition.
        VLOG.log("TaskAssistantMessageRender", "rememberVmDeviceStartingDisplay()-->visible:${display.value}, taskState:$type, vmState:$state, lastMessage:$lastMessage", true)
        display
    }
}
