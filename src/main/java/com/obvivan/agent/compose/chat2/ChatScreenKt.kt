/*
 * Builds the main chat screen: a two-page horizontal pager with the conversation on page 0 and a
 * workspace on page 1, which is either a VM device screen or a web-search screen, under a title
 * bar whose pill indicator both shows and changes the page. ChatScreen reads UI state from the
 * view model's intent and sends user actions and lifecycle events back through take. The Handle*
 * composables turn intent flags into pager animations and reply with events that reset those
 * flags. HandlePageEvent reports whether each page is visible, and the top-level
 * bottomPaddingState carries the bottom bar's height to the list and to the scroll arrow.
 */
package com.obvivan.agent.compose.chat2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatListPageState
import com.obvivan.agent.compose.chat2.ui.ChatVmPreview
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceAutoFlipUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Workspace
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryViewmodel
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.ui.showPermissionPrompt
import com.obvivan.agent.compose.ui.rememberKeyboardVisibleState
import com.obvivan.agent.compose.ui.theme.LocalAgentColorTheme
import com.obvivan.agent.compose.vm.VmDeviceCustomExpireDialog
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreen
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel
import com.obvivan.agent.compose.websearch.ChatWebSearchScreen
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel
import com.obvivan.agent.dialog.NewVmInitDialogScreen
import com.obvivan.agent.dialog.NewVmInitInstallDialogScreen
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * A top-level state, so it lives for the whole process and is shared by every ChatScreenInternal.
 * ChatBottomBar writes it in whole dp, and ChatList and the ScrollIndicator padding read it.
 */
val bottomPaddingState = mutableStateOf(0)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(modifier: Modifier, viewModel: ChatScreenViewModel) {
    val topAppBarState = rememberTopAppBarState()
    // Pinned behaviour keeps the bar fixed; its nested-scroll connection is attached to the
    // Scaffold below, so child scrolls report to it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topAppBarState)
    val intent = viewModel.getIntent()
    // Every chat action is passed to the view model as a ChatEvents value through this reference.
    val onEvent = viewModel::take
    // koinViewModel resolves against the current ViewModelStoreOwner, so this clarify view model
    // lives as long as that owner rather than this composition.
    val clarifyViewModel: CardClarifyViewModel = koinViewModel()
    val onClarifyEvent = clarifyViewModel::take
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Holds the Scaffold's top content padding. It is written in the SideEffect below and read
    // only by the task onboarding guide.
    val workspaceExpandOffset = remember { mutableStateOf(0.dp) }

    // Resume reloads chat state in the view model; stop hands pending clarification to the clarify
    // view model. The observer is removed on dispose or when the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> onEvent(ChatEvents.ChatScreenOnResume)
                Lifecycle.Event.ON_STOP -> onClarifyEvent(CardClarifyEvent.HandleClarify)
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // System back goes through ExitEvent, the same event as the title bar's back icon.
    BackHandler {
        onEvent(ChatEvents.ExitEvent)
    }
    // Exactly two pages: 0 is the conversation and 1 is the workspace. ChatScreenPagerIndicator
    // loops over this count.
    val pagerState = rememberPagerState { 2 }
    // snapshotFlow emits the starting page first and then each distinct change, so the view model
    // also hears the initial tab. currentPage flips once a swipe passes halfway.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect {
            onEvent(ChatEvents.ChatScreenTabChanged(it))
        }
    }

    //监听工作空间自动翻转事件
    HandleWorkspaceAutoFlip(intent.workspaceAutoFlipState.value, pagerState, onEvent)
    //翻转工作空间
    HandleWorkspaceFlip(intent.workspaceFlipState.value, pagerState, onEvent)
    HandleWorkspaceBackEvent(intent.workspaceBackState.value, pagerState, onEvent)

    Box(modifier) {
        // The preview replaces the whole chat UI. Everything remembered in the else branch,
        // listState included, is dropped while it shows and rebuilt afterwards.
        if (intent.showVmPreview.value) {
            ChatVmPreview(Modifier.fillMaxSize())
        } else {
            // The initial index equals the message count, so a freshly built list opens at its
            // end. The value is read only when the state is first created.
            val listState = rememberLazyListState(intent.messageList.size)
            val keyboardState = rememberKeyboardVisibleState()
            // The background shows only when there are no messages and the keyboard is hidden;
            // typing into an empty chat hides it.
            val showBackground by remember {
                derivedStateOf { intent.messageList.isEmpty() && !keyboardState.value }
            }
            // Drawn first and offset 30dp down, so the transparent Scaffold and its pages paint
            // over it.
            ChatScreenBackground(Modifier.offset(y = 30.dp), showBackground)
            // Navigation-bar and IME insets are excluded, so paddingValues carries no bottom inset
            // for them and the pages handle the bottom edge themselves.
            Scaffold(
                modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = {
                    ChatScreenTitleBar(
                        intent.titleBarState.value,
                        pagerState,
                        onBack = { onEvent(ChatEvents.ExitEvent) },
                        onCreateChat = {
                            onEvent(ChatEvents.CreateNewChat)
                            scope.launch { listState.scrollToItem(0) }
                        },
                        onMore = { onEvent(ChatEvents.More) },
                        onDismiss = { onEvent(ChatEvents.ClickPager) }
                    )
                },
                containerColor = Color.Transparent,
                contentWindowInsets = ScaffoldDefaults.contentWindowInsets
                    .exclude(WindowInsets.navigationBars)
                    .exclude(WindowInsets.ime)
            ) { paddingValues ->
                SideEffect {
                    // SideEffect runs after every successful composition, so the stored offset
                    // follows the measured top padding without writing state during composition.
                    workspaceExpandOffset.value = paddingValues.calculateTopPadding()
                }
                // Padding the pager keeps both pages below the title bar.
                HorizontalPager(state = pagerState, modifier = Modifier.padding(paddingValues)) { page ->
                    if (page == 0) {
                        // listState comes from this level so that the title bar's new-chat action
                        // can scroll the same list to the top. Clarify events from page 0 go to
                        // the clarify view model.
                        ChatScreenInternal(viewModel, listState, onClarifyEvent)
                    } else {
                        // The workspace page reports its own visibility through
                        // ChatWorkspacePageVisible, and its back action exits the screen rather
                        // than returning to page 0.
                        ChatScreenWorkspace(
                            viewModel,
                            intent.workspaceState.value.workspace,
                            { onEvent(ChatEvents.ChatWorkspacePageVisible(it)) },
                            { onEvent(ChatEvents.ExitEvent) }
                        )
                    }
                }
            }
            // Dismissing the location prompt is reported to the view model, which decides when to
            // clear the flag.
            if (intent.locationPermissionDescShow.value) {
                showPermissionPrompt(stringResource(R.string.str_chat_location_title), stringResource(R.string.str_chat_location)) {
                    onEvent(ChatEvents.SwipePermissionBar)
                }
            }
            if (intent.isShowVmInitDialog.value) {
                NewVmInitDialogScreen(viewModel)
            }
            if (intent.isShowVmInitInstallDialog.value) {
                NewVmInitInstallDialogScreen(viewModel)
            }
            // Unlike the location prompt, this prompt clears its own flag directly and sends no
            // event.
            if (intent.isShowAudioPermissionDialog.value) {
                showPermissionPrompt(stringResource(R.string.chat_audio_permission_title), stringResource(R.string.chat_audio_permission_desc)) {
                    intent.isShowAudioPermissionDialog.value = false
                }
            }
            // onDismiss does nothing, so only the two buttons close the dialog. Execute clears the
            // flag before it sends ExecTask.
            if (intent.taskConfirmDialogState.value) {
                AgentDialog(
                    title = stringResource(R.string.chat_task_confirm_dialog_title),
                    content = stringResource(R.string.chat_task_confirm_dialog_content),
                    textAlign = TextAlign.Center,
                    rightButtonText = stringResource(R.string.chat_task_confirm_dialog_execute),
                    leftButtonText = stringResource(R.string.cancel),
                    onDismiss = {},
                    onLeftClick = { intent.taskConfirmDialogState.value = false },
                    onRightClick = {
                        intent.taskConfirmDialogState.value = false
                        onEvent(ChatEvents.ExecTask)
                    }
                )
            }
            //手机用量到期的主页对话框
            if (intent.showExpireVmCustomDialog.value && !intent.hideExpireVmCustomDialog.value) {
                // Both the close and renew actions set the hide flag, which keeps the dialog down
                // while showExpireVmCustomDialog stays true.
                VmDeviceCustomExpireDialog(Modifier, intent.vmReleaseCountdown.intValue, {
                    intent.hideExpireVmCustomDialog.value = true
                }, {
                    intent.hideExpireVmCustomDialog.value = true
                }, {})
            }
        }
    }

    // Both guides are emitted after the Box and outside the preview branch, so they can also
    // appear while the VM preview is showing.
    ChatVmOnboardingGuide(
        Modifier.fillMaxSize().navigationBarsPadding(),
        { onEvent(ChatEvents.CloseVmOnboardingGuide) },
        intent.vmOnboardingGuideState.value
    )
    // The task guide is given the Scaffold's top padding to place itself, and both of its
    // callbacks send the same hide event.
    ChatTaskOnboardingGuide(
        Modifier.fillMaxSize().navigationBarsPadding(),
        intent.taskOnboardingGuideState.value,
        workspaceExpandOffset.value,
        { onEvent(ChatEvents.HideTaskOnboardingGuide) },
        { onEvent(ChatEvents.HideTaskOnboardingGuide) }
    )
}

/**
 * Hosts page 0: the welcome or chat list chosen by chatListPageUiState, the jump-to-latest arrow
 * and the bottom input bar. It reports its own visibility through ChatPhonePageVisible. The
 * onEvent parameter is the clarify view model's handler and is forwarded only to ChatBottomBar.
 */
@Composable
fun ChatScreenInternal(
    viewModel: ChatScreenViewModel, listState: LazyListState, onEvent: (Event) -> Unit
) {
    val intent = viewModel.getIntent()
    val onPageEvent = viewModel::take
    val scope = rememberCoroutineScope()
    HandlePageEvent {
        onPageEvent(ChatEvents.ChatPhonePageVisible(it))
    }

    Box(Modifier.fillMaxSize()) {
        // Both flags live in this composable and start false. The arrow needs the history panel
        // shown, no splash and at least one message.
        val showHistoryPanel = remember { mutableStateOf(false) }
        val displayPageSplash = remember { mutableStateOf(false) }
        val displayPageSplashState by remember {
            derivedStateOf {
                showHistoryPanel.value && !displayPageSplash.value && intent.messageList.isNotEmpty()
            }
        }
        // The view model's scroll requests (to the latest message after a send) move the list.
        LaunchedEffect(listState) { ChatListScrollObserver(intent, { displayPageSplashState }, listState).run() }

        //根据状态来显示不同的主页
        when (intent.chatListPageUiState.value) {
            // Tapping a showcase item on the welcome page sends its content as a message through
            // SendShowcaseContent.
            ChatListPageState.WelCome -> {
                ChatWelcome(
                    Modifier.fillMaxSize(),
                    intent.chatWelcomeUiState.value
                ) {
                    onPageEvent(ChatEvents.SendShowcaseContent(it))
                }
            }

            ChatListPageState.Chatting -> {
                // Resolved only in the Chatting branch, so the history view model is not looked up
                // while the welcome page shows.
                val historyViewModel: ChatHistoryViewmodel = koinViewModel()
                historyViewModel.getIntent()
                // ChatList gets the shared bottomPaddingState so that its content can clear the
                // bottom bar.
                ChatList(
                    Modifier.fillMaxSize(), listState, viewModel, historyViewModel, bottomPaddingState,
                    {},
                    { displayPageSplashState }
                )
            }
        }
        // The two paddings add up. With a 72dp bottom bar the arrow sits 88dp above the bottom
        // edge.
        ScrollIndicator(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = bottomPaddingState.value.dp)
                .padding(bottom = 16.dp),
            { scope.launch { listState.animateScrollToItem(intent.messageList.size) } },
            displayPageSplashState
        )
        // The bar reports a Dp value, and toInt truncates it: 72.6dp is stored as 72.
        ChatBottomBar(Modifier, viewModel, { bottomPaddingState.value = it.value.toInt() }, {}, onEvent)
    }
}

/**
 * Draws the two-tab pill. Each tab is 64dp wide and scrolls the pager through onPageClick, and the
 * selected tab's highlight slides with the swipe.
 */
@Composable
fun ChatScreenPagerIndicator(
    modifier: Modifier = Modifier, pagerState: PagerState, onPageClick: (Int) -> Unit
) {
    // Two fixed labels, for the chat tab and the phone tab. The loop below indexes them by page,
    // so pageCount must not be greater than two.
    val tabs = remember {
        listOf(
            "对话",
            "手机"
        )
    }
    Row(
        modifier = modifier
            .height(34.dp)
            .wrapContentWidth()
            .clip(RoundedCornerShape(50.dp))
            .background(LocalAgentColorTheme.current.tabBackground)
            .padding(horizontal = 2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 遍历所有标签
        for (index in 0 until pagerState.pageCount) {
            // Keyed on currentPage, so it is recomputed when the page changes past the halfway
            // point of a swipe.
            val isSelected = remember(pagerState.currentPage, index) { pagerState.currentPage == index }
            // The fraction is scaled by the 64dp tab width. At a fraction of 0.25 toward the next
            // page the highlight moves 16dp; a negative fraction moves it the other way.
            val indicatorOffset = remember { derivedStateOf { pagerState.currentPageOffsetFraction * 64 } }
            Box(
                modifier = Modifier
                    .width(64.dp)
                    .height(30.dp)
                    .composed {
                        // The clickable has no ripple, and each tab keeps its own remembered
                        // interaction source.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onPageClick(index) }
                    },
                contentAlignment = Alignment.Center
            ) {
                // 选中颜色背景
                if (isSelected) {
                    // Only the selected tab draws the highlight. The offset lets it drift toward
                    // the neighbouring tab during a swipe, and it jumps to the new tab once
                    // currentPage changes.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(x = indicatorOffset.value.dp)
                            .clip(RoundedCornerShape(50.dp))
                            .background(LocalAgentColorTheme.current.tabSelectedBackground)
                    )
                }
                // The text colour fades over 300ms between the primary and secondary theme
                // colours.
                val textColor by animateColorAsState(
                    if (isSelected) LocalAgentColorTheme.current.textPrimary
                    else LocalAgentColorTheme.current.textSecondary,
                    tween(300),
                    label = "textColor"
                )
                Text(
                    text = tabs[index],
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W500, lineHeight = 22.sp)
                )
            }
        }
    }
}

/**
 * Lays out a 52dp bar: back icon at the start, then the new-chat and more icons, then the
 * workspace status chip, spread apart, with the page indicator centred on top in the same Box.
 */
@Composable
fun ChatScreenTitleBar(
    state: ChatTitleBarUiState,
    pagerState: PagerState,
    onBack: () -> Unit,
    onCreateChat: () -> Unit,
    onMore: () -> Unit,
    onDismiss: () -> Unit
) {

    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxWidth().height(52.dp), contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier.fillMaxSize().padding(start = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                //返回主页
                agentIcon(
                    Modifier.size(40.dp), Modifier.size(26.dp),
                    painter = painterResource(R.drawable.agent_compose_s_back_icon), onClick = onBack, contentDescription = "back_to_home"
                )
            }
            // Fades in over one second when the view model makes the chat actions visible. Exit
            // uses the AnimatedVisibility default.
            AnimatedVisibility(state.chatPageOptBtnVisible, enter = fadeIn(tween(1000))) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    agentIcon(
                        Modifier.size(40.dp), Modifier.size(26.dp),
                        painter = rememberVectorPainter(Icons.Default.Add), onClick = onCreateChat,
                        contentDescription = "create_chat"
                    )
                    agentIcon(
                        Modifier.size(40.dp), Modifier.size(26.dp),
                        painter = rememberVectorPainter(Icons.Default.MoreVert), onClick = onMore,
                        contentDescription = "more"
                    )
                }
            }
            // Keyed on the state object, so it is recomputed only when a new ChatTitleBarUiState
            // instance arrives. Shown on the phone page only, where it is kept up to date.
            val showWorkspace by remember(state) {
                derivedStateOf { state.workspacePageUiState.visible && state.workspacePageUiState.taskState != null && state.workspacePageUiState.vmState != null }
            }
            AnimatedVisibility(showWorkspace, enter = fadeIn(tween(1000))) {
                ChatScreenTitleBarWorkspace(state.workspacePageUiState.taskState, state.workspacePageUiState.vmState)
            }
        }
        // onDismiss sends ClickPager before the animated scroll starts. The scroll runs in this
        // bar's coroutine scope.
        ChatScreenPagerIndicator(pagerState = pagerState) { page ->
            onDismiss()
            scope.launch { pagerState.animateScrollToPage(page) }
        }
    }
}

/**
 * Turns a task state and a VM device state into a coloured status chip. Nothing is drawn unless
 * both are known.
 */
@Composable
fun ChatScreenTitleBarWorkspace(
    currentTaskState: TaskType?, vmState: VmDeviceState?
) {
    if (currentTaskState == null || vmState == null) return
    val theme = LocalAgentColorTheme.current
    // Active task states always show running. Prompts that need the user show warnings. Idle and
    // finished task states defer to the device state, and any other task type shows idle.
    val (content, color) = when (currentTaskState) {
        TaskType.WebSearching, TaskType.WebSearchMarkdown, TaskType.AgentMarkdown, TaskType.TakeOverStarting,
        TaskType.TakeOverDone, TaskType.InteractDone, TaskType.SensitiveDone, TaskType.ClarifyDone ->
            R.string.chat_workspace_state_running to theme.statusSuccess

        // Takeover, sensitive and confirm prompts all use the warning colour; only the label text
        // differs.
        TaskType.TakeOver -> R.string.chat_workspace_state_takeover to theme.statusWarning
        TaskType.Sensitive -> R.string.chat_workspace_state_sensitive to theme.statusWarning
        TaskType.Interact, TaskType.Clarify -> R.string.chat_workspace_state_confirm to theme.statusWarning
        // Example: task Finish with the device Ready gives the ready label in the success colour;
        // the same task with the device Disconnect gives the disconnected label in the error
        // colour.
        TaskType.Idle, TaskType.VmExecuting, TaskType.Canceling, TaskType.Canceled, TaskType.Failed,
        TaskType.Finish -> {
            //任务状态的显示是以手机状态为准
            when (vmState) {
                // Every startup-like device state, including upgrade and downgrade, shows the
                // starting label in the muted tertiary text colour.
                VmDeviceState.Unstart, VmDeviceState.Starting, VmDeviceState.Loading, VmDeviceState.Exchanging,
                VmDeviceState.Upgrading, VmDeviceState.Downgrading -> R.string.chat_workspace_state_starting to theme.textTertiary

                is VmDeviceState.StartFail, VmDeviceState.NetError, VmDeviceState.Disconnect ->
                    R.string.chat_workspace_state_disconnected to theme.statusError

                VmDeviceState.Ready -> R.string.chat_workspace_state_ready to theme.statusSuccess
                VmDeviceState.Running -> R.string.chat_workspace_state_running to theme.statusSuccess
            }
        }

        else -> R.string.chat_workspace_state_idle to theme.statusSuccess
    }
    // Logged on every composition of the chip, not only when the state changes.
    VLOG.i("ChatTitleBarUiState", "transformDisplayCopy()-->taskState:$currentTaskState, vmState:$vmState", true)
    Row(
        modifier = Modifier
            .border(1.dp, theme.border, RoundedCornerShape(20.dp))
            .padding(horizontal = 12.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 4dp dot in the same colour as the label.
        Box(
            Modifier
                .clip(CircleShape)
                .background(color)
                .size(4.dp)
        )
        Text(
            text = stringResource(content),
            modifier = Modifier.padding(4.dp),
            color = color,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp)
        )
    }
}

/**
 * Hosts page 1: either the VM device screen or the web-search screen, chosen by workspace, above a
 * fixed AI-content disclaimer. It reports its own visibility through onEvent.
 */
@Composable
fun ChatScreenWorkspace(
    viewModel: ChatScreenViewModel, workspace: Workspace, onEvent: (Boolean) -> Unit,
    onBack: () -> Unit
) {
    val intent = viewModel.getIntent()
    HandlePageEvent(onEvent)
    val workspaceExpandOffset = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    Column(Modifier.fillMaxSize()) {
        // The chosen screen takes weight 1f, so the disclaimer keeps its natural height at the
        // bottom of the column.
        when (workspace) {
            Workspace.Vm -> {
                // Each branch resolves its own view model only while that workspace is selected.
                val vmViewModel: VmDeviceWorkspaceViewModel = koinViewModel()
                VmDeviceWorkspaceScreen(
                    vmViewModel, Modifier.weight(1f), onBack
                )
            }

            Workspace.WebSearch -> {
                // Precondition: the latest message must be an AssistantChatMessage. An empty list
                // yields null, and the cast throws.
                val messageItem = intent.messageList.lastOrNull() as AssistantChatMessage
                // The web-search screen is driven by the latest assistant message.
                val webSearchViewModel: ChatWebSearchViewModel = koinViewModel()
                ChatWebSearchScreen(messageItem, Modifier.weight(1f), webSearchViewModel)
            }
        }
        Text(
            text = stringResource(R.string.chat_workspace_AI_generated_content_disclaimer),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(top = 5.dp, bottom = 8.dp)
                .onGloballyPositioned {
                    // Converts the measured pixel height to dp with the current density: 54px at
                    // density 3 becomes 18dp.
                    workspaceExpandOffset.value = with(density) { it.size.height.toDp() }
                },
            color = LocalAgentColorTheme.current.textTertiary,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.W400, lineHeight = 18.sp)
        )

    }

}


/**
 * Fades the VM onboarding animation in and out with visibleState. The animation's finish calls
 * onDismiss, which sends CloseVmOnboardingGuide.
 */
@Composable
fun ChatVmOnboardingGuide(
    modifier: Modifier, onDismiss: () -> Unit, visibleState: Boolean
) {
    AnimatedVisibility(visibleState, enter = fadeIn(), exit = fadeOut()) {
        Box(modifier) {
            ChatVmOnboardingGuideLottie {
                onDismiss()
            }
        }
    }
}

@Composable
fun ChatVmOnboardingGuideLottie(onFinished: () -> Unit) {
    // The composition is loaded asynchronously from the app's assets, so the first frames can have
    // no composition yet.
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.Asset("guide/vm_guide.json"))
    // Plays the animation twice, then stops at the end.
    val progress = animateLottieCompositionAsState(compositionResult.value, iterations = 2)

    // Keyed on isAtEnd, so onFinished runs once each time the animation reaches its end, not on
    // every frame.
    LaunchedEffect(progress.isAtEnd) {
        if (progress.isAtEnd) {
            onFinished()
        }
    }
    // Progress is passed as a lambda, so each animation frame redraws the animation without
    // recomposing this function.
    LottieAnimation(
        compositionResult.value,
        { progress.progress },
        Modifier
            .padding(start = 36.dp)
            .size(160.dp)
    )
}

/**
 * Reports true when the page appears or the app resumes, and false when the app stops or the page
 * leaves composition. The two flags make each report happen only on a change: a second true in a
 * row, or a second false in a row, sends nothing.
 */
@Composable
fun HandlePageEvent(onEvent: (Boolean) -> Unit) {
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Passed as the first argument of the helpers below. After any call exactly one of the two
    // flags is true.
    val isGenerate = remember {
        mutableStateOf(false)
    }
    val isGenerateBusyState = remember {
        mutableStateOf(false)
    }

    // 添加生命周期观察者
    DisposableEffect(lifecycleOwner) {
        // addObserver on a lifecycle that is already resumed delivers the missed events at once,
        // so ON_RESUME can report true here before the launched call below runs.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> showHistoryPage(isGenerate, isGenerateBusyState, onEvent)
                Lifecycle.Event.ON_STOP -> showChatPage(isGenerate, isGenerateBusyState, onEvent)
                else -> {
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // The launched call runs after this effect is applied. If resume has already reported true, it
    // finds the first flag set and sends nothing.
    DisposableEffect(Unit) {
        scope.launch {
            showHistoryPage(isGenerate, isGenerateBusyState, onEvent)
        }

        // Leaving composition, such as the pager dropping this page, reports false unless ON_STOP
        // already has.
        onDispose {
            showChatPage(isGenerate, isGenerateBusyState, onEvent)
        }
    }
}

//处理工作空间自动翻转事件
@Composable
fun HandleWorkspaceAutoFlip(
    state: ChatWorkspaceAutoFlipUiState, pagerState: PagerState, onEvent: (Event) -> Unit
) {
    // Auto flip applies only while the switch is on and the flip has not been turned off.
    state.run {
        val autoFlip = workspaceFlipSwitch && !workspaceFlipped
        // Turned off once the flip has run, not for a false key (first composition included).
        HandleWorkspaceFlipInternal(autoFlip, pagerState) {
            // The LaunchedEffect keeps the lambda from the composition where its key changed, so
            // autoFlip here always equals that key. When the key turns false, the lambda runs but
            // sends nothing.
            if (autoFlip) onEvent(ChatEvents.TurnOffWorkspaceAutoFlip)
        }
    }
}


/**
 * Returns the pager from the workspace page to the chat page when the view model raises the back
 * flag.
 */
@Composable
fun HandleWorkspaceBackEvent(
    isBack: Boolean, pagerState: PagerState, function: (Event) -> Unit
) {
    // Keyed on the flag, so a second back request needs the flag to drop to false first.
    // TurnOffWorkspaceBack is sent only after the animation completes, and only when page 1 was
    // showing.
    LaunchedEffect(isBack) {
        if (isBack && pagerState.currentPage == 1) {
            pagerState.animateScrollToPage(0)
            function(ChatEvents.TurnOffWorkspaceBack)
        }
    }
}


//处理工作空间自动翻转事件
@Composable
fun HandleWorkspaceFlip(
    isFLip: Boolean, pagerState: PagerState, function: (Event) -> Unit
) {

    // No gate here, unlike the auto-flip path: ResetWorkspaceFlip is also sent for a false key,
    // including on first composition.
    HandleWorkspaceFlipInternal(isFLip, pagerState){
        function(ChatEvents.ResetWorkspaceFlip)
    }

}

//处理工作空间自动翻转事件
@Composable
fun HandleWorkspaceFlipInternal(
    isFLip: Boolean, pagerState: PagerState, function: () -> Unit
) {

    // 满足条件时，自动跳转到第1页
    LaunchedEffect(isFLip) {
        // 使用 animateScrollToPage 实现平滑滚动
        if (isFLip && pagerState.currentPage == 0) {
            // Page 1 is the workspace. animateScrollToPage suspends until the scroll ends, so the
            // callback below waits for it.
            pagerState.animateScrollToPage(1)
        }
        // A false key leaves the page as it is: both callers turn their key off right after the flip,
        // and pulling the pager back then undid every flip at once.
        // Runs after any animation finishes, and also when no scroll was needed, including on
        // first composition. The callback's event is therefore sent once per key value even when
        // the pager is already on the target page. If the key changes mid-animation, the effect is
        // cancelled and this call is skipped for the old value.
        function()
    }


}

/*
跳转到下面
 */
@Composable
fun ScrollIndicator(
    modifier: Modifier, onClick: () -> Unit, visibleState: Boolean
) {
    // Nothing is drawn while hidden, so the arrow takes no space and cannot be tapped.
    if (!visibleState) {
        return
    }
    // Shadow comes before clip so the shadow is not cut off; the ripple is clipped to the circle.
    Image(
        painter = painterResource(R.drawable.arrow_down),
        contentDescription = null,
        modifier = modifier
            .shadow(6.dp, CircleShape, spotColor = Color.Black.copy(alpha = 0.14f))
            .clip(CircleShape)
            .clickable { onClick() }
    )
}

/**
 * Reports false only if the second flag is not already set, then makes the second flag the set
 * one. From the start state (both false), it sends false.
 */
fun showChatPage(
    showChat: MutableState<Boolean>, showHistory: MutableState<Boolean>,
    onEvent: (Boolean) -> Unit
) {
    // A repeated stop or dispose finds the flag already set and sends nothing.
    if (!showHistory.value) {
        onEvent(false)
    }
    showHistory.value = true

    // Clearing the first flag lets the next showHistoryPage call report true again.
    showChat.value = false
}

/**
 * The mirror of showChatPage: reports true only if the first flag is not already set, then makes
 * the first flag the set one. A later showChatPage call finds the second flag cleared and reports
 * false.
 */
fun showHistoryPage(
    showChat: MutableState<Boolean>, showHistory: MutableState<Boolean>,
    onEvent: (Boolean) -> Unit
) {
    // A repeated resume or start finds the flag already set and sends nothing.
    if (!showChat.value) {
        onEvent(true)
    }
    showChat.value = true

    // Clearing the second flag lets the next showChatPage call report false again.
    showHistory.value = false
}
