/*
 * Builds the chat screen's bottom area inside the parent Box: an optional recommended-task list,
 * an optional task card, the keyboard or voice input bar, and a footnote. State comes from
 * ChatScreenViewModel.getIntent(). User actions go back as events through each view model's take
 * method, so the composables keep only local UI state such as measured heights, focus and press
 * tracking. The input bar switches between text entry and press-to-talk by reading chatInputMode.
 * The control button beside it chooses stop, send or mode switch from the last assistant message
 * and the typed text, and voice presses become VoiceInputState events sent to
 * ChatVoiceInputViewModel.
 */
package com.obvivan.agent.compose.chat2

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.VoiceInputState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatHighlightPromptLayoutParams
import com.obvivan.agent.compose.chat2.ui.voicePressGesture
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractEvent
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveEvent
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverEvent
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputViewModel
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stacks the bar's parts in a Column pinned to the bottom center of the caller's Box and reports
 * two heights in dp upward: the whole card-and-input column through onBottomBarHeightChanged, and
 * the input bar alone through onInputBarHeightChanged. Card view models come from Koin, and their
 * take methods are remembered per instance so the event lambdas keep the same identity across
 * recompositions.
 */
@Composable
fun BoxScope.ChatBottomBar(
    modifier: Modifier, viewModel: ChatScreenViewModel,
    onBottomBarHeightChanged: (Dp) -> Unit,
    onInputBarHeightChanged: (Dp) -> Unit,
    onTaskCardEvent: (Event) -> Unit,
) {
    val uiState = viewModel.getIntent()
    val onEvent = remember(viewModel) { viewModel::take }
    val cardClarifyViewModel = koinViewModel<CardClarifyViewModel>()
    val onClarifyEvent = remember(cardClarifyViewModel) { cardClarifyViewModel::take }
    val cardInteractViewModel = koinViewModel<CardInteractViewModel>()
    val onInteractEvent = remember(cardInteractViewModel) { cardInteractViewModel::take }
    val cardSensitiveViewModel = koinViewModel<CardSensitiveViewModel>()
    val onSensitiveEvent = remember(cardSensitiveViewModel) { cardSensitiveViewModel::take }
    val cardTakeoverViewModel = koinViewModel<CardTakeoverViewModel>()
    val onTakeoverEvent = remember(cardTakeoverViewModel) { cardTakeoverViewModel::take }
    val heightDensity = LocalDensity.current
    // Holds the latest measured height of the input bar. Its onSizeChanged writes it, and the card
    // column's positioning callback reads it. It is 0.dp until the first measure.
    val bottomBarHeight = remember { mutableStateOf(0.dp) }

    //底部栏
    Column(
        modifier = modifier
            .align(Alignment.BottomCenter)
            .wrapContentSize(), //挤压内部
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading .value here subscribes this composition to the state, so flipping show adds or
        // removes the list on the next recomposition.
        if (uiState.recommendTaskViewState.value.show) {
            val recommendTaskUiState = uiState.recommendTaskViewState.value.state
            // These are a keyword's tasks: a pick joins the keyword in the input and hides the list.
            ChatRecommendTask(
                state = recommendTaskUiState,
                onItemClick = remember(onEvent) { ChatEventForwarder(onEvent, 2) })
        }

        //动态卡片
        Column(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    with(heightDensity) {
                        // Both heights are sent on every global positioning of this column, which
                        // also fires when the column moves without resizing, so callers can
                        // receive the same values more than once; the input bar height reaches
                        // them only through this callback.
                        onBottomBarHeightChanged(coordinates.size.height.toDp())
                        onInputBarHeightChanged(bottomBarHeight.value)
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (uiState.bottomBarTaskCardViewState.value.visible) {
                // The offset draws the card 12dp lower without changing its measured size, so the
                // reported column height still counts the full card; animateContentSize animates
                // height changes as the card content changes.
                val cardModifier = Modifier
                    .offset(y = 12.dp)
                    .animateContentSize()
                val taskPlanViewModel = koinViewModel<ChatTaskPlanViewModel>()
                taskPlanViewModel.getIntent()
                val cardId = uiState.bottomBarTaskCardViewState.value
                // A tap on the card title is sent to the clarify, interact, sensitive and takeover
                // view models in that order, one event each, while a preview tap goes only to the
                // chat screen view model.
                ChatTaskCard(
                    modifier = cardModifier,
                    viewModel = viewModel,
                    planViewModel = taskPlanViewModel,
                    chatBottomBarCardUiState = cardId,
                    onClickPreview = {
                        onEvent(ChatEvents.ClickPreview)
                    },
                    onClickTitle = {
                        onClarifyEvent(CardClarifyEvent.ClickClarifyCardTitle)
                        onInteractEvent(CardInteractEvent.ClickInteractCardTitle)
                        onSensitiveEvent(CardSensitiveEvent.ClickSensitiveCardTitle)
                        onTakeoverEvent(CardTakeoverEvent.ClickTakeoverCardTitle)
                    },
                    onExpandChange = null
                )
            }
            //底部输入框
            val inputBarModifier = Modifier
                .imePadding()
                .onSizeChanged { size ->
                    bottomBarHeight.value = with(heightDensity) { size.height.toDp() }
                }
            val bottomInput = koinViewModel<ChatVoiceInputViewModel>()
            bottomInput.getIntent()
            // In inputBarModifier, onSizeChanged sits inside imePadding, so bottomBarHeight gets
            // the bar's own height without the keyboard inset, while imePadding still lifts the
            // bar above the keyboard.
            ChatBottomInputBar(
                inputBarModifier,
                viewModel,
                bottomInput
            )
            //底部信息提示
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 5.dp,
                        bottom = 17.dp,
                    ),
                color = LocalAgentColors.current.footnoteText,
                text = stringResource(id = R.string.compose_agent_chat_contact_no_safe),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 18.sp
                )
            )
        }
    }
}

/**
 * Draws a rounded, bordered box at least 52dp high. In voice mode a press-to-talk bar fills it and
 * the control row lies over it; in keyboard mode the row holds the text field. Every control
 * button action hides the software keyboard before sending its ChatEvents event, and two effects
 * keep focus in step with the input mode.
 */
@Composable
fun ChatBottomInputBar(
    modifier: Modifier,
    chatScreenViewModel: ChatScreenViewModel,
    chatVoiceInputViewModel: ChatVoiceInputViewModel
) {
    val uiState = chatScreenViewModel.getIntent()
    val onChatScreenEvent = remember(chatScreenViewModel) { chatScreenViewModel::take }
    val onVoiceInputEvent = remember(chatVoiceInputViewModel) { chatVoiceInputViewModel::take }
    val isFocused = remember { mutableStateOf(false) }
    //焦点请求
    val focusRequest = remember {
        FocusRequester()
    }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(14.dp))
            .border(0.5.dp, LocalAgentColors.current.inputBorder, RoundedCornerShape(14.dp))
            .background(LocalAgentColors.current.inputBackground),
        contentAlignment = Alignment.Center
    ) {
        // Box stacks its children, so the voice bar sits under the Row that follows, and the
        // control button drawn by that Row lies on top of it.
        if (uiState.chatInputMode.value == ChatInputMode.Voice) {
            // Set while a press-and-hold is active, and cleared by cancel or end; dragging maps
            // movement to states only while it is true. It is remembered inside the voice branch,
            // so it starts fresh each time the mode enters Voice.
            val isLongPress = remember { mutableStateOf(false) }
            // startRecord arms drag tracking and empties the shared input text, so no typed text
            // remains in the field while recording.
            VoiceInputBar(
                startRecord = {
                    isLongPress.value = true
                    uiState.inputTextField.value = TextFieldValue()
                },
                cancelRecord = {
                    isLongPress.value = false
                    onVoiceInputEvent(ChatVoiceInputEvents.VoiceInputStateChanged(VoiceInputState.Canceled))
                },
                dragging = { offset ->
                    // Above the press point the recording is about to be cancelled; back at or
                    // below it, recording is recovered.
                    if (isLongPress.value) {
                        val state = if (offset.y < 0f) VoiceInputState.Canceling else VoiceInputState.Recovered
                        // Comparing with the current state sends one event per crossing of the
                        // press line instead of one per pointer move. For example, moving from y =
                        // 10 to y = -5 to y = -20 sends Canceling once.
                        if (uiState.voiceInputState.value != state) {
                            onVoiceInputEvent(ChatVoiceInputEvents.VoiceInputStateChanged(state))
                        }
                    }
                },
                onPress = {
                    // Started is sent once per gesture, whichever of press and long press comes
                    // first.
                    if (uiState.chatInputMode.value == ChatInputMode.Voice && uiState.voiceInputState.value != VoiceInputState.Started) {
                        onVoiceInputEvent(ChatVoiceInputEvents.VoiceInputStateChanged(VoiceInputState.Started))
                    }
                },
                onLongPress = {
                    isLongPress.value = true
                    if (uiState.voiceInputState.value != VoiceInputState.Started) {
                        // Unlike onPress, this does not check the input mode; it also arms
                        // isLongPress so later drags are tracked.
                        onVoiceInputEvent(ChatVoiceInputEvents.VoiceInputStateChanged(VoiceInputState.Started))
                    }
                },
                endRecord = {
                    isLongPress.value = false
                    // Recordings shorter than one second are dropped by the view model.
                    onVoiceInputEvent(ChatVoiceInputEvents.VoiceInputStateChanged(VoiceInputState.Finished(1000L)))
                })
        }

        //聊天输入框
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 210.dp)
                .padding(start = 16.dp, end = 8.dp), //图标往内收缩
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The text field is composed only in keyboard mode, so the focus requester is attached
            // only then. weight(1f) gives the field all width left after the spacer and the
            // button, and the Row's 210dp maximum stops a long multiline entry from growing past
            // that.
            if (uiState.chatInputMode.value == ChatInputMode.Keyboard) {
                // enabled carries highlightPromptState. ChatInputTextFiled uses it only for the
                // text colour and its highlight layout, not to block editing.
                ChatInputTextFiled(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .padding(vertical = 14.dp)
                        .align(Alignment.CenterVertically),
                    value = uiState.inputTextField.value,
                    enabled = uiState.highlightPromptState.value,
                    focusRequester = focusRequest,
                    onValueChange = { onChatScreenEvent(ChatEvents.TextInput(it)) },
                    onFocusChanged = { isFocused.value = it }
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Aligned to the Row's bottom, so the button stays beside the last line of text as the
            // field grows.
            ChatInputControlButton(
                Modifier
                    .align(Alignment.Bottom)
                    .padding(vertical = 6.dp),
                uiState,
                onStop = {
                    keyboardController?.hide()
                    onChatScreenEvent(ChatEvents.InterruptedTask)
                },
                onStream = {
                    keyboardController?.hide()
                    onChatScreenEvent(ChatEvents.SendMessage)
                },
                onVoiceSwitch = { mode ->
                    keyboardController?.hide()
                    onChatScreenEvent(ChatEvents.SwitchInputMode(mode))
                }
            )
        }
    }
    //语音模式下清除焦点
    LaunchedEffect(Unit) {
        // snapshotFlow emits the mode once at start and again on each change. Because the effect
        // is keyed on Unit, it runs for the life of this composable and handles every later mode
        // switch through this one collection.
        snapshotFlow { uiState.chatInputMode.value }.collect { mode ->
            if (mode == ChatInputMode.Voice) {
                focusManager.clearFocus()
            }
        }
    }
    //键盘模式下请求焦点
    LaunchedEffect(Unit) {
        snapshotFlow { uiState.chatInputMode.value }.collect { mode ->
            if (mode == ChatInputMode.Keyboard) {
                // Any mode other than Keyboard also hides the software keyboard, alongside the
                // clearFocus done by the effect above.
                focusRequest.requestFocus()
            } else {
                keyboardController?.hide()
            }
        }
    }
}

/**
 * Picks exactly one button. Stop appears while the last message is an assistant message in
 * Waiting, Thinking or Receiving. Otherwise send appears when the input has text. Otherwise a
 * button switches to the other input mode.
 */
@Composable
fun ChatInputControlButton(
    modifier: Modifier,
    intent: ChatIntent,
    onStop: () -> Unit,
    onStream: () -> Unit,
    onVoiceSwitch: (ChatInputMode) -> Unit,
) {
    // A last message of any other type, or an empty list, gives a null status and so never counts
    // as running. For example, a Receiving assistant message with text typed shows stop, not send.
    val sendMessage = intent.messageList.lastOrNull() as? AssistantChatMessage
    val status = sendMessage?.messageState?.value
    val isAllRunning = status == AssistantMessageState.Waiting
            || status == AssistantMessageState.Thinking
            || status == AssistantMessageState.Receiving
    val isNotEmpty = intent.inputTextField.value.text.isNotEmpty()
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        // Voice mode has no text field, so this weighted spacer pushes the button to the end of
        // the bar.
        if (intent.chatInputMode.value == ChatInputMode.Voice) Spacer(modifier = Modifier.weight(1f))
        if (isAllRunning) {
            IconButton(R.drawable.ai_agent_stop_status, 26.dp, onStop)
        } else if (isNotEmpty) {
            IconButton(R.drawable.ai_agent_send_btn, 26.dp, onStream)
        } else {
            // The icon shows the target mode: in keyboard mode it is the voice icon, which
            // switches to Voice when tapped, and in voice mode the reverse.
            val mode = when (intent.chatInputMode.value) {
                ChatInputMode.Keyboard -> ChatInputMode.Voice
                ChatInputMode.Voice -> ChatInputMode.Keyboard
            }
            val drawable = when (mode) {
                ChatInputMode.Keyboard -> R.drawable.ai_agent_keyboards_icon
                ChatInputMode.Voice -> R.drawable.ai_agent_voice_input_icon
            }
            IconButton(drawable, 24.dp) { onVoiceSwitch(mode) }
        }
    }
}

/**
 * Wraps agentInputTextField as a multiline field that is tied to the caller's focus requester and
 * reports focus changes. Each new text layout result is stored in state so the effect keyed on it
 * reruns.
 */
@Composable
fun ChatInputTextFiled(
    modifier: Modifier,
    value: TextFieldValue,
    enabled: Boolean,
    focusRequester: FocusRequester,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusChanged: (Boolean) -> Unit
) {
    val dynamicName = remember {
        mutableStateOf(ChatHighlightPromptLayoutParams(BaselineShift.None, -1, -1))
    }
    val initText = remember { mutableStateOf<TextLayoutResult?>(null) }
    //文本布局变化后更新高亮提示的布局参数
    LaunchedEffect(initText.value) {
        val layoutResult = initText.value ?: return@LaunchedEffect
        dynamicName.value = if (enabled && layoutResult.lineCount > 0) {
            ChatHighlightPromptLayoutParams(
                BaselineShift.None,
                layoutResult.lineCount,
                layoutResult.getLineEnd(layoutResult.lineCount - 1)
            )
        } else {
            ChatHighlightPromptLayoutParams(BaselineShift.None, -1, -1)
        }
    }
    // When enabled is false the colour is Unspecified, which leaves the field's own default; when
    // true the theme's highlightText colour is used. ImeAction.Default with singleLine false lets
    // Enter insert a new line, and the empty onDone adds no keyboard send action.
    agentInputTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { focusState -> onFocusChanged(focusState.isFocused) },
        textStyle = TextStyle(
            color = if (!enabled) Color.Unspecified else LocalAgentColors.current.highlightText,
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default
        ),
        keyboardActions = KeyboardActions(onDone = {}),
        singleLine = false,
        onTextLayout = { initText.value = it }
    ) { innerTextField ->
        innerTextField()
    }
}

/**
 * Gives every icon a 40dp touch area around an icon of iconSize: 26dp for stop and send, and 24dp
 * for the mode switch. tint Unspecified draws the drawable in its own colours.
 */
@Composable
fun IconButton(@DrawableRes iconRes: Int, iconSize: Dp, onClick: () -> Unit) {
    agentIcon(
        modifier = Modifier.size(40.dp),
        iconModifier = Modifier.size(iconSize),
        enabled = true,
        painter = painterResource(iconRes),
        onClick = onClick,
        contentDescription = "action_icon",
        tint = Color.Unspecified
    )
}

/**
 * Shows the press-and-hold label in a 52dp bar and leaves all gesture handling to
 * voicePressGesture, passing the caller's callbacks through unchanged.
 */
@Composable
fun VoiceInputBar(
    startRecord: () -> Unit, cancelRecord: () -> Unit,
    dragging: (Offset) -> Unit,
    onPress: () -> Unit,
    onLongPress: () -> Unit,
    endRecord: () -> Unit
) {
    // The press offset and the latest pointer event live in remembered state, so they survive
    // recomposition. They reach the gesture as getter and setter lambdas, so it reads the current
    // values at the time of each call.
    val pressOffset = remember { mutableStateOf(Offset.Zero) }
    val currentEvent = remember { mutableStateOf<PointerEvent?>(null) }
    //无水波纹点击
    val barModifier = Modifier
        .fillMaxWidth()
        .height(52.dp)
        .composed {
            // composed lets remember run inside the modifier. indication null removes the ripple,
            // and the empty onClick means a plain tap does nothing here.
            clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {}
        }
    //中键
    Box(
        modifier = barModifier.voicePressGesture(
            { pressOffset.value },
            { currentEvent.value },
            startRecord,
            { pressOffset.value = it },
            { currentEvent.value = it },
            cancelRecord,
            dragging,
            onPress,
            onLongPress,
            endRecord
        ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.compose_ai_agent_press_and_hold_to_speak),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp
            )
        )
    }
}
