/*
 * Renders the chat conversation. ChatList wraps a lazy message list in a pull-to-refresh container
 * that loads older history, and each row shows a timeline divider followed by a user or assistant
 * item chosen by the message's runtime type. All shared state is read from
 * ChatScreenViewModel.intent during composition: the snapshot message list, the history refresh
 * state and the recommendation lists. Changes to that state recompose the affected rows, and
 * clicks are sent back as ChatEvents through the view model's take. Assistant items switch their
 * body on the message's state, and only the last item shows the copy footer and the recommendation
 * panels. User items show the send status next to a width-limited bubble and offer a tap-to-resend
 * icon when sending failed.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.R

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.compose.chat2.ui.ChatSelectionContainer
import com.obvivan.agent.compose.chat2.ui.MessageLoading
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryEvent
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryViewmodel
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishViewModel
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.PullState
import com.obvivan.agent.compose.ui.AgentPullToRefresh
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel
import org.koin.compose.viewmodel.koinViewModel
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Footer row under an assistant reply. It holds the copy icon and an 8dp gap only while showRegen
 * is true; otherwise the row is empty.
 */
@Composable
internal fun AssistantMessageFooter(
    modifier: Modifier,
    enableRegen: Boolean,
    showRegen: Boolean,
    onCopyClick: () -> Unit,
    onRegenClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showRegen) {
            // A 36dp touch target around a 20dp grey icon. A tap calls onCopyClick, which
            // AssistantMessageItem turns into a MessageCopy event.
            agentIcon(
                modifier = Modifier.size(36.dp),
                iconModifier = Modifier.size(20.dp),
                painter = painterResource(R.drawable.im_icon_copy_notification),
                onClick = onCopyClick,
                contentDescription = "message_copy",
                tint = Color(0xFF898E8F)
            )
            Spacer(Modifier.width(8.dp))
        }
    }
}

/**
 * Draws one assistant reply in this order: a body that depends on the message state, a footer for
 * the last message only, a task result tag for non-plain-chat intents, and two recommendation
 * panels for the last message only.
 */
@Composable
internal fun AssistantMessageItem(
    scope: ColumnScope, index: Int, message: AssistantChatMessage, model: ChatScreenViewModel
) {
    val intent: ChatIntent = model.intent
    // Bound reference to the view model's take. Every click handler in this item sends its
    // ChatEvents through it.
    val onEvent = model::take

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp)
        ) {
            // Delegated read of the message state, so this Box recomposes whenever the state
            // changes, for example from Waiting to Receiving once a reply starts streaming.
            val status by message.messageState
            when (status) {
                // Both states that come before any content share the same 20dp loading indicator.
                AssistantMessageState.Idle, AssistantMessageState.Waiting -> {
                    MessageLoading(
                        modifier = Modifier.size(20.dp)
                    )
                }
                AssistantMessageState.Thinking -> {
                    // 思考中loading状态
                    CommonAssistantThinkingRender()
                }
                // Streaming and finished replies use the same renderers. The detected intent
                // chooses between plain-chat text and the task card renderer.
                AssistantMessageState.Receiving, AssistantMessageState.Received -> {
                    val detectIntent = message.detectIntent.value
                    val commonChat = detectIntent.isCommonChat()
                    if (commonChat) {
                        CommonAssistantMessageRender(message)
                    } else {
                        // koinViewModel() resolves each card view model against the current
                        // ViewModelStoreOwner by default, so all task-type assistant items under
                        // the same owner share these instances. getIntent() is called on each one
                        // before it is passed to TaskAssistantMessageRender.
                        val webSearchViewModel: ChatWebSearchViewModel = koinViewModel()
                        webSearchViewModel.getIntent()
                        val taskPlanViewModel: ChatTaskPlanViewModel = koinViewModel()
                        taskPlanViewModel.getIntent()
                        val taskPolishViewModel: ChatTaskPolishViewModel = koinViewModel()
                        taskPolishViewModel.getIntent()
                        val clarifyViewModel: CardClarifyViewModel = koinViewModel()
                        clarifyViewModel.getIntent()
                        val interactViewModel: CardInteractViewModel = koinViewModel()
                        interactViewModel.getIntent()
                        val takeoverViewModel: CardTakeoverViewModel = koinViewModel()
                        takeoverViewModel.getIntent()
                        val sensitiveViewModel: CardSensitiveViewModel = koinViewModel()
                        sensitiveViewModel.getIntent()
                        TaskAssistantMessageRender(
                            message,
                            model,
                            webSearchViewModel,
                            taskPlanViewModel,
                            taskPolishViewModel,
                            clarifyViewModel,
                            interactViewModel,
                            takeoverViewModel,
                            sensitiveViewModel
                        )
                    }
                }

                // A failed reply draws nothing in the body. The footer, tag and panels below still
                // follow their own conditions.
                AssistantMessageState.Failed -> {
                }
            }
        }
        // A 6dp gap between the body and the footer row.
        Spacer(Modifier.height(6.dp))
        // footer
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // True only while this item's index equals the list's last index. The derived state
            // reads the snapshot list, so appending a message turns it false on the previous last
            // item, which hides that item's footer.
            val showRegen by remember {
                derivedStateOf {
                    index == intent.messageList.lastIndex
                }
            }
            // ExitTransition.None makes the footer disappear at once when a newer message arrives,
            // while its appearance still uses the default enter animation.
            AnimatedVisibility(
                showRegen,
                exit = ExitTransition.None
            ) {
                // The copy click sends the message id as it is at click time, because the lambda
                // reads messageId.value when invoked.
                AssistantMessageFooter(
                    Modifier,
                    enableRegen = true,
                    showRegen = true,
                    onCopyClick = { onEvent(ChatEvents.MessageCopy(message.messageId.value)) },
                    onRegenClick = {}
                )
            }
        }
        // 任务卡片tag
        val detectIntent = message.detectIntent.value
        // Plain-chat replies carry no task result, so the tag is shown only for task intents.
        // Inside the tag, the task type decides which variant becomes visible.
        if (!detectIntent.isCommonChat()) {
            val state = message.messageTaskTypeState.value
            val content = message.messageTaskTypeContent.value
            // The tag is 28dp high, as wide as its text, and indented 16dp to line up with the
            // reply body.
            AssistantTaskTypeTag(
                Modifier
                    .wrapContentWidth()
                    .height(28.dp)
                    .padding(horizontal = 16.dp), state, content
            )
        }

        if(index == intent.messageList.lastIndex){
            // A bound reference to the same receiver and function compares equal, so the key stays
            // the same and the forwarder is reused across recompositions.
            val onRecommendClick = remember(onEvent) {
                ChatEventForwarder(onEvent, 0)
            }
            // Recommendations from the intent appear only under the newest reply. The click
            // handler is a forwarder that wraps onEvent with the argument 0.
            ChatBottomRecommendScreen(
                intent.recommendMessage,
                Modifier,
                onRecommendClick
            )
        }
        // A separate check on the same last-item condition. The default question list sits below
        // the recommendations and uses a forwarder built with 1.
        if(index == intent.messageList.lastIndex){
            val onQuestionClick = remember(onEvent) {
                ChatEventForwarder(onEvent, 1)
            }
            DefaultBottomRecommendScreen(
                intent.chatDefaultRecommends,
                Modifier,
                onQuestionClick
            )
        }
    }
}

/**
 * Stacks the four tag variants in one centred Box. Each variant animates in only when its own
 * TaskType predicate holds: finished, failed, canceled or vmError.
 */
@Composable
private fun AssistantTaskTypeTag(modifier: Modifier, state: TaskType, content: String) {
    Box(modifier, contentAlignment = Alignment.Center) {
        AssistantTaskFinishTag(Modifier, state, content)
        AssistantTaskFailedTag(Modifier, state, content)
        AssistantTaskStoppedTag(Modifier, state, content)
        AssistantTaskVmErrorTag(Modifier, state, content)
    }
}

/**
 * 任务结束tag样式
 */
@Composable
internal fun AssistantTaskFinishTag(
    modifier: Modifier,
    state: TaskType,
    content: String
) {
    // Visible only while state.finished() is true. Showing and hiding use AnimatedVisibility's
    // default fade and expand or shrink transitions.
    AnimatedVisibility(
        visible = state.finished(), modifier = modifier
    ) {
        // The same modifier is applied to both the AnimatedVisibility and this Row, so any padding
        // or size it carries would take effect at both levels. AssistantTaskTypeTag passes a bare
        // Modifier.
        Row(
            modifier = modifier
                .fillMaxHeight()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Caller-supplied content in 12sp. The other variants render the same text slot in the
            // same way.
            Text(
                text = content,
                textAlign = TextAlign.Start,
                modifier = Modifier.wrapContentHeight(),
                style = TextStyle(fontSize = 12.sp)
            )
        }
    }
}


/**
 * 任务失败tag样式
 */
@Composable
fun AssistantTaskFailedTag(modifier: Modifier, state: TaskType, content: String) {
    // Same layout as the finished tag, shown only while state.failed() is true.
    AnimatedVisibility(
        visible = state.failed(), modifier = modifier
    ) {
        Row(
            modifier = modifier
                .fillMaxHeight()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = content,
                textAlign = TextAlign.Start,
                modifier = Modifier.wrapContentHeight(),
                style = TextStyle(fontSize = 12.sp)
            )
        }
    }
}


/**
 * 任务主动终止tag样式
 */
@Composable
fun AssistantTaskStoppedTag(
    modifier: Modifier,
    state: TaskType,
    content: String
) {
    // Same layout again, shown only while state.canceled() is true.
    AnimatedVisibility(
        visible = state.canceled(), modifier = modifier
    ) {
        Row(
            modifier = modifier
                .fillMaxHeight()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = content,
                textAlign = TextAlign.Start,
                modifier = Modifier.wrapContentHeight(),
                style = TextStyle(fontSize = 12.sp)
            )
        }
    }
}

/**
 * Variant for the vmError() task state. It uses the same layout and text as the other three tags.
 */
@Composable
fun AssistantTaskVmErrorTag(
    modifier: Modifier,
    state: TaskType,
    content: String
) {
    AnimatedVisibility(
        visible = state.vmError(), modifier = modifier
    ) {
        Row(
            modifier = modifier
                .fillMaxHeight()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = content,
                textAlign = TextAlign.Start,
                modifier = Modifier.wrapContentHeight(),
                style = TextStyle(fontSize = 12.sp)
            )
        }
    }
}


/**
 * Hosts the whole conversation: the pull-to-refresh wrapper, the lazy message list, and two
 * effects that handle scrolling. bottomBarTopOffset is observed only as a trigger, and
 * scrollToBottom is called once when the list enters composition with messages.
 */
@Composable
fun ChatList(
    modifier: Modifier,
    scrollState: LazyListState,
    viewModel: ChatScreenViewModel,
    historyViewmodel: ChatHistoryViewmodel,
    bottomBarTopOffset: MutableState<Int>,
    gotoSystemMarketPlace: (String) -> Unit,
    scrollToBottom: () -> Unit
) {
    // The intent holds the snapshot state that this screen reads. Writes to it here or in the view
    // models recompose the list.
    val intent: ChatIntent = viewModel.intent
    val onEvent = viewModel::take
    // History loading is routed to a separate view model, and only the refresh callback uses it.
    val onHistoryEvent = historyViewmodel::take

    // Holds whether the message list has any entries. It is recomputed when messages are added or
    // removed and is passed to AgentPullToRefresh as its third argument.
    val atBottom by remember {
        derivedStateOf {
            intent.messageList.isNotEmpty()
        }
    }
    // Starts false. It gates the bottom-bar effect below, which scrolls only while this is true.
    val inputExpandState = remember {
        mutableStateOf(false)
    }

    // Reading .value during composition subscribes ChatList to the state, so every refresh state
    // change recomposes the pull wrapper.
    val pullState: PullState = intent.chatHistoryRefreshUiState.value

    // The three lambdas are positional and must stay in the order of AgentPullToRefresh's
    // parameters: refresh, auto refresh, complete.
    AgentPullToRefresh(
        modifier,
        pullState,
        atBottom, {
            // Pulling down asks the history view model to fetch earlier chat history.
            onHistoryEvent(ChatHistoryEvent.RequestFetchChatHistory)
        }, {
            // Writes Pulling straight into the shared refresh state without sending a view model
            // event.
            intent.chatHistoryRefreshUiState.value = PullState.Pulling
        }, {
            // Sets the refresh state back to Idle once the wrapper reports completion.
            intent.chatHistoryRefreshUiState.value = PullState.Idle
        }
    ) {
        // Items come straight from intent.messageList, so insertions and removals update the rows
        // in place.
        HoverLazyColumn(
            Modifier.fillMaxSize(),
            scrollState,
            intent.messageList,
            gotoSystemMarketPlace
        ) { index, message ->
            // 具体的消息内容list
            Column {
                // Every row starts with its timeline divider, which hides itself when it has
                // nothing to show.
                TimelineDivider(index, intent.messageList)
                // Dispatch on the runtime type. A message of any other type composes nothing,
                // which leaves only the divider in that row.
                when (message) {
                    is UserChatMessage -> UserMessageItem(this, index, message, viewModel)
                    is AssistantChatMessage -> AssistantMessageItem(this, index, message, viewModel)
                    else -> {}
                }
            }
        }
    }

    // 监听底部输入框高度
    LaunchedEffect(Unit) {
        // snapshotFlow emits when the offset changes to a new value. The value itself is ignored
        // and only triggers the check. With N items laid out, the list jumps without animation to
        // index N - 1, but only while inputExpandState is true.
        snapshotFlow { bottomBarTopOffset.value }.collect { _ ->
            if (scrollState.layoutInfo.totalItemsCount > 0) {
                if (inputExpandState.value) {
                    scrollState.scrollToItem(scrollState.layoutInfo.totalItemsCount - 1)
                }
            }
        }
    }

    // Runs once each time ChatList enters composition. If messages already exist and the list
    // reports items, the caller's scrollToBottom brings the newest message into view.
    LaunchedEffect(Unit) {
        if (intent.messageList.isNotEmpty() && scrollState.layoutInfo.totalItemsCount > 0) {
            scrollToBottom()
        }
    }
}

/**
 * Thin LazyColumn wrapper that spaces items 12dp apart, packs them from the top and passes each
 * entry to content together with its position.
 */
@Composable
internal fun <T> HoverLazyColumn(
    modifier: Modifier,
    listState: LazyListState,
    list: SnapshotStateList<T>,
    gotoSystemMarketPlace: (String) -> Unit,
    content: @Composable (index: Int, item: T) -> Unit
) {
    LazyColumn(
        modifier = modifier, state = listState, verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top)
    ) {
        // No key function is given, so items are identified by position. Any state remembered
        // inside a row belongs to its index, not to a particular message object.
        itemsIndexed(list) { index, item ->
            content(index, item)
        }
    }
}

/**
 * Draws a centred time label above the item at index. The text is the current system time, taken
 * in the system default time zone when this divider first composes for that index and printed as
 * LocalDateTime's ISO-8601 string.
 */
@OptIn(ExperimentalTime::class)
@Composable
internal fun <T> TimelineDivider(index: Int, list: SnapshotStateList<T>) {
    val zoneOffset = TimeZone.currentSystemDefault()
    // The item's toString() is used only to decide visibility. An index past the end of the list,
    // or an item whose string is empty, yields "" and hides the divider.
    val timeText: String by remember(index) {
        derivedStateOf {
            list.getOrNull(index)?.toString() ?: ""
        }
    }
    val show: Boolean by remember(index) {
        derivedStateOf {
            timeText.isNotEmpty()
        }
    }
    // The early return skips the remaining remember calls for this row. Compose treats this as a
    // conditional group, so later compositions can still restore them.
    if (!show) return
    // Taken once per index, so the label keeps the time of first composition and does not change
    // on later recompositions.
    val timeNow = remember(index) {
        Clock.System.now().toLocalDateTime(zoneOffset)
    }
    // Remembered without a key. Its derived string is built from the time captured when this
    // remember first ran.
    val timeStamp: String by remember {
        derivedStateOf {
            timeNow.toString()
        }
    }
    if (timeStamp.isNotEmpty()) {
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // 11sp text in the theme's timeline colour, with 4dp of space above and 16dp below.
            Text(
                text = timeStamp,
                modifier = Modifier.wrapContentSize(),
                color = LocalAgentColors.current.timelineTextColor,
                style = TextStyle(
                    fontWeight = FontWeight.W400, fontSize = 11.sp, lineHeight = 15.sp
                )
            )
        }
    }
}


/**
 * Draws one user message aligned to the right edge: an optional status indicator to the left of
 * the bubble, then the bubble with its text.
 */
@Composable
internal fun UserMessageItem(
    scope: ColumnScope,
    index: Int,
    message: UserChatMessage,
    model: ChatScreenViewModel
) {
    val onEvent = model::take
    Box(
        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd
    ) {
        // Starts true only for the message at index 1. Because it is remembered without a key, it
        // keeps that first value even if the row's index later changes.
        val inputExpand = remember {
            mutableStateOf(index == 1)
        }
        val configuration = LocalConfiguration.current
        // The bubble's maximum width is 80% of the screen width minus 32dp. On a 360dp screen that
        // is (360 - 32) * 0.8 = 262.4dp.
        val width = (configuration.screenWidthDp - 32) * 0.8
        Row(
            Modifier
                .widthIn(max = width.dp)
                .wrapContentHeight()
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keying the status block on the state value discards its composition, including the
            // failed icon's remembered interaction source, whenever the state changes, so each
            // status starts from scratch.
            key(message.messageState.value) {
                when (val status = message.messageState.value) {
                    // Messages that are not sent yet show the same 20dp loader as assistant
                    // replies, 12dp away from the bubble.
                    UserMessageState.Idle, UserMessageState.Sending -> {
                        // loading
                        MessageLoading(Modifier.size(20.dp))
                        Spacer(Modifier.width(12.dp))
                    }

                    // Delivered messages show no indicator, so the bubble sits alone against the
                    // right margin.
                    UserMessageState.Sent -> {
                    }

                    UserMessageState.Failed -> {
                        // composed gives the modifier its own composition, so remember can keep
                        // the interaction source. indication = null removes the ripple on tap.
                        Image(painterResource(R.drawable.icon_alert),
                            contentDescription = "message_failed",
                            modifier = Modifier
                                .size(16.dp)
                                .composed {
                                    // click without ripple
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // A tap on the failed icon asks the view model to send the
                                        // message again.
                                        onEvent(ChatEvents.ResendFailedMessage(message.messageId.value))
                                    }
                                })
                        Spacer(Modifier.width(12.dp))
                    }
                }
            }
            // The clip to 12dp rounded corners is applied before the background, so the colour
            // follows the rounded shape.
            Box(
                Modifier
                    .wrapContentSize()
                    .clip(RoundedCornerShape(12.dp))
                    .background(LocalAgentColors.current.userMessageBgColor)
            ) {
                // Each bubble keeps its own latest text layout, starting with none.
                val textLayoutState = remember {
                    mutableStateOf<Any?>(null)
                }
                ChatSelectionContainer(false) {
                    // The bubble text itself; tapping it edits the message while inputExpand is
                    // true.
                    UserMessageTextContent(
                        inputExpand,
                        message,
                        onEvent,
                        textLayoutState
                    ).Content()
                }
            }
        }
    }
}
