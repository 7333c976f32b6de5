/*
 * Builds the deep research screen: a title bar over a WebView that loads the URL held in
 * DeepResearchIntent, with prompts and dialogs shown from the state of the two view models. Taps,
 * WebView callbacks and calls from the page's JavaScript are all turned into events for
 * viewModel.take or voiceInputViewModel.take. The WebView is shared through webViewState and
 * intentState.pageRef, which the title bar actions and the back logic both read. A back press only
 * sends PerformBack. The choice between WebView.goBack and finishing is made later, in an effect
 * keyed on intent state.
 */
package com.obvivan.agent.compose.deepresearch

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebHistoryItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obvivan.agent.R
import com.obvivan.agent.capacity.hybrid.AgentWebCookie
import com.obvivan.agent.capacity.hybrid.ui.AgentWebView
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.deepresearch.biz.urlhandler.DeepResearchUrlHandler
import com.obvivan.agent.compose.deepresearch.bridge.BridgeApi
import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchBridge
import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchEvaluate
import com.obvivan.agent.compose.deepresearch.model.DeepResearchUrlInfo
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchEvent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputEvent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputViewModel
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.ui.showPermissionPrompt
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import java.lang.ref.WeakReference

/**
 * DeepResearch 页面头部
 */
@Composable
fun DeepResearchTitleBar(
    modifier: Modifier,
    onClose: () -> Unit,
    onNewChat: () -> Unit,
    onMore: () -> Unit,
    onHistory: () -> Unit
) {
    // SpaceBetween pins the close button to the left edge and the three action icons to the right
    // inside a fixed 52dp row. Each icon has a 40dp touch area with a 25 or 26dp glyph.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧：关闭按钮
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            agentIcon(
                modifier = Modifier.size(40.dp),
                painter = painterResource(R.drawable.launcher_left_close),
                iconModifier = Modifier.size(26.dp),
                contentDescription = "back",
                onClick = onClose,
            )
        }

        // 右侧：新建聊天、历史记录、更多
        Row(
            verticalAlignment = Alignment.Top
        ) {
            agentIcon(
                modifier = Modifier.size(40.dp),
                painter = painterResource(R.drawable.launcher_left_create),
                iconModifier = Modifier.size(26.dp),
                contentDescription = "create_new_chat",
                onClick = onNewChat,
            )

            agentIcon(
                modifier = Modifier.size(40.dp),
                painter = painterResource(R.drawable.launcher_left_history),
                iconModifier = Modifier.size(25.dp),
                contentDescription = "history",
                onClick = onHistory,
            )

            agentIcon(
                modifier = Modifier.size(40.dp),
                painter = painterResource(R.drawable.launcher_left_more),
                iconModifier = Modifier.size(26.dp),
                contentDescription = "more",
                onClick = onMore,
            )
        }
    }
}

/**
 * DeepResearch 主页面：启动两个 ViewModel 的事件处理并展示 WebView 壳容器
 */
@Composable
fun DeepResearchMainScreen(
    modifier: Modifier,
    viewModel: DeepResearchViewModel,
    voiceInputViewModel: DeepResearchVoiceInputViewModel
) {
    DeepResearchWebViewScreen(modifier, viewModel, voiceInputViewModel)
}

/**
 * 壳容器：标题栏与 WebView 内容，以及各类提示弹窗
 */
@Composable
fun DeepResearchWebViewScreen(
    modifier: Modifier,
    viewModel: DeepResearchViewModel,
    voiceInputViewModel: DeepResearchVoiceInputViewModel
) {
    // intentState is also passed to DeepResearchContent, which stores the WebView in pageRef, so
    // the title bar actions here reach the same WebView the content created.
    val intentState = viewModel.getIntent()

    // From the voice intent only showFileUploadDialog is read, and it gates the microphone
    // permission prompt below.
    val state = voiceInputViewModel.getIntent()

    // 处理用户意图
    val onEvent = viewModel::take
    // 处理录音输入意图
    val onVoiceEvent = voiceInputViewModel::take

    // 获取Host的LifecycleOwner并添加生命周期观察者
    val lifecycleOwner = LocalLifecycleOwner.current

    // 使用 BackHandler 处理返回按钮
    BackHandler(
        onBack = { onEvent(DeepResearchEvent.PerformBack) }
    )

    // 定义一个用于处理页面关闭意图的处理函数
    val onClosePage = { onEvent(DeepResearchEvent.FinishPage) }

    // The page's close request arrives on the bridge thread and raises this flag; the effect
    // behind it sends the close event from the composition.
    val closePageState = handleNativeInitEvent(onClosePage)

    // 添加生命周期监听
    DisposableEffect(lifecycleOwner) {
        // One observer is registered per lifecycleOwner. When the owner changes or the screen
        // leaves the composition, dispose removes it before any new one is added, so an owner
        // never keeps a stale observer.
        val lifecycletObserver = DeepResearchTrackingObserver()
        lifecycleOwner.lifecycle.addObserver(lifecycletObserver)

        // 资源释放
        object : DisposableEffectResult {
            override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(lifecycletObserver)
            }
        }
    }

    // 壳容器，负责外层背景
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // New chat and history bypass the view model and call into the page through
        // DeepResearchEvaluate, using the WebView from pageRef. That reference yields null before
        // the WebView is created or after it has been collected.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {

            // 顶部标题栏
            DeepResearchTitleBar(
                modifier = Modifier,
                onClose = { onEvent(DeepResearchEvent.FinishPage) },
                onNewChat = { DeepResearchEvaluate.callEvent(intentState.pageRef?.get(), "newConversation", null) },
                onMore = { onEvent(DeepResearchEvent.More) },
                onHistory = { DeepResearchEvaluate.callEvent(intentState.pageRef?.get(), "history", mapOf("on" to true)) }
            )

            // 页面内容
            DeepResearchContent(
                modifier = Modifier,
                intentState = intentState,
                onNativeInitEnd = { onEvent(DeepResearchEvent.NativeInitEnd) },
                onBackClick = { onEvent(DeepResearchEvent.ResetBack) },
                onFinishClick = { onEvent(DeepResearchEvent.FinishPage) },
                onNavigate = { url -> onEvent(DeepResearchEvent.H5StartLoad(url)) },
                onTarget = { url -> onEvent(DeepResearchEvent.H5FinishLoad(url)) },
                // Called on the WebView's bridge thread; take only queues the event.
                onBridgeCall = { api ->
                    when (api) {
                        is BridgeApi.StartMeeting -> onVoiceEvent(DeepResearchVoiceInputEvent.StartMeeting(api.request))
                        is BridgeApi.EndMeeting -> onVoiceEvent(DeepResearchVoiceInputEvent.EndMeeting(api.request))
                        is BridgeApi.PauseMeeting -> onVoiceEvent(DeepResearchVoiceInputEvent.PauseMeeting(api.request))
                        is BridgeApi.ResumeMeeting -> onVoiceEvent(DeepResearchVoiceInputEvent.ResumeMeeting(api.request))
                        is BridgeApi.EnsureMicrophonePermission ->
                            onVoiceEvent(DeepResearchVoiceInputEvent.EnsureMicrophonePermission(api.request))
                        is BridgeApi.DownloadBlobFile -> onEvent(DeepResearchEvent.DownloadBlobFile(api.blobInfo))
                        is BridgeApi.RefreshTokenExpires -> onEvent(DeepResearchEvent.RefreshTokenExpires)
                        is BridgeApi.CloseWebView -> closePageState.value = true
                        is BridgeApi.AccountSuspension -> onEvent(DeepResearchEvent.AccountSuspension(api.code, api.content))
                        is BridgeApi.OpenMyPointsPage -> onEvent(DeepResearchEvent.OpenMyPointsPage)
                    }
                },
                onFileChooser = { callback, params ->
                    onEvent(DeepResearchEvent.ShowFileUploadDialog(callback, params))
                }
            )
        }

        // 权限拒绝提示
        if (intentState.loading.value) {
            // Shown whenever intentState.loading is true. Dismissing it calls
            // showCameraPermissionTips(false), and the prompt stays visible until loading reads
            // false again.
            showPermissionPrompt(
                stringResource(2131886408),
                stringResource(2131886406)
            ) {
                viewModel.showCameraPermissionTips(false)
            }
        }

        // 语音输入权限提示
        if (state.showFileUploadDialog.value) {
            // Shown while the voice intent's showFileUploadDialog is true. Dismissing it sends
            // DismissAudioPermissionPrompt to the voice view model, not the main one.
            showPermissionPrompt(
                stringResource(2131886797),
                stringResource(2131886338)
            ) {
                onVoiceEvent(DeepResearchVoiceInputEvent.DismissAudioPermissionPrompt)
            }
        }

        // 会议中退出提示 - 使用通用AgentDialog
        if (intentState.webLoading.value) {
            // Three user actions map to two events: the left button and an outside dismissal both
            // send DismissEndMeetingDialog, and only the right button confirms.
            AgentDialog(
                title = "是否要结束并总结会议纪要",
                content = "结束后将开始生成会议总结并添加到历史记录",
                leftButtonText = "继续录音",
                rightButtonText = "结束并总结",
                onLeftClick = {
                    onEvent(DeepResearchEvent.DismissEndMeetingDialog)
                },
                onRightClick = {
                    onEvent(DeepResearchEvent.ConfirmEndMeetingDialog)
                },
                onDismiss = {
                    onEvent(DeepResearchEvent.DismissEndMeetingDialog)
                },
            )
        }

        // 显示文件选择器
        val fileUploadState = intentState.fileUploadState.value
        // The chooser appears only when all three conditions hold, so a visible state without the
        // WebView callback or its params draws nothing. The picked method is sent as an event, and
        // the callback itself stays in fileUploadState for the view model to complete.
        if (fileUploadState.visible && fileUploadState.filePathCallback != null && fileUploadState.fileChooserParams != null) {
            DeepResearchFileChooserDialog(
                Modifier,
                onDialogDismiss = { onEvent(DeepResearchEvent.DismissFileUploadDialog) },
                onSelectedPicture = { onEvent(DeepResearchEvent.SelectedFileUploadMethod.Picture) },
                onSelectedTakePhoto = { onEvent(DeepResearchEvent.SelectedFileUploadMethod.TakePhoto) },
                onSelectedFile = { onEvent(DeepResearchEvent.SelectedFileUploadMethod.File) }
            )
        }
    }
}

/**
 * DeepResearch 页面
 */
@Composable
fun DeepResearchContent(
    modifier: Modifier,
    intentState: DeepResearchIntent,
    onNativeInitEnd: () -> Unit,
    onBackClick: () -> Unit,
    onFinishClick: () -> Unit,
    onNavigate: (String) -> Unit,
    onTarget: (String) -> Unit,
    onBridgeCall: (BridgeApi) -> Unit,
    onFileChooser: (ValueCallback<Array<Uri>?>, WebChromeClient.FileChooserParams) -> Unit
) {
    // 记录当前的 AgentWebView 实例
    val webViewState = remember { mutableStateOf<WebView?>(null) }

    // 监听返回请求与网络状态，合并监听
    LaunchedEffect(intentState.showEndMeetingDialog.value, intentState.selectedUploadMethod.value) {
        // 返回拦截前置条件
        val performBack = intentState.showEndMeetingDialog.value
        // The effect restarts whenever either key changes and reads both values fresh.
        // showEndMeetingDialog acts as the back request, and selectedUploadMethod is a nullable
        // Boolean that both gates navigation and decides it.
        val netAvailable = intentState.selectedUploadMethod.value
        VLOG.d(
            "DeepResearchWebViewScreen", "performBack:$performBack, netAvailable:$netAvailable", true
        )

        // 未请求返回时不处理
        if (!performBack) {
            return@LaunchedEffect
        }

        // ResetBack is sent before any decision is made. It therefore goes out for every back
        // request, including the case where netAvailable is null and nothing else happens.
        onBackClick()

        // 网络状态未知时不处理
        if (netAvailable != null) {
            val webView = webViewState.value
            // Without a WebView there is no history to walk, so the page finishes.
            if (webView == null) {
                onFinishClick()
            } else {

                // 阻止异步页面 history 意外回退到 about:blank
                val canSafeGoBack = try {
                    // canSafeGoBack is true only when three things hold: the WebView can go back,
                    // the previous entry is not about:blank, and netAvailable is true. Example:
                    // the list [home, about:blank, result] with currentIndex 2 checks index 1,
                    // finds about:blank, and finishes. The list [home, result] with index 1 goes
                    // back only if netAvailable is true.
                    if (!webView.canGoBack()) {
                        false
                    } else {
                        val backForwardList: WebBackForwardList = webView.copyBackForwardList()
                        val currentIndex = backForwardList.currentIndex
                        if (currentIndex > 0) {
                            val previousItem: WebHistoryItem? = backForwardList.getItemAtIndex(currentIndex - 1)
                            // url is preferred, and originalUrl is used only when url is null. A
                            // missing entry yields null, which is not blocked.
                            val previousUrl = previousItem?.url ?: previousItem?.originalUrl
                            // 排除 about:blank 等无效返回目标
                            if (previousUrl != null && previousUrl.equals(
                                    "about:blank", ignoreCase = true
                                )
                            ) {
                                VLOG.i(
                                    "DeepResearchWebViewScreen",
                                    "canSafeGoBack()-->previous page is about:blank, block goBack",
                                    true
                                )
                                false
                            } else {
                                netAvailable
                            }
                        } else {
                            netAvailable
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while reading history counts as unable to go back, so the page
                    // finishes instead of the error escaping the effect.
                    VLOG.d(
                        "DeepResearchWebViewScreen", "canSafeGoBack()-->exception:${e.message}", true
                    )
                    false
                }

                if (canSafeGoBack) {
                    VLOG.i(
                        "DeepResearchWebViewScreen", "handleBackEvent()-->perform WebView go back", true
                    )
                    webView.goBack()
                } else {
                    VLOG.i(
                        "DeepResearchWebViewScreen", "handleBackEvent()-->finish page", true
                    )
                    onFinishClick()
                }
            }
        }
    }

    // 页面内容，使用独立的WebView组件
    val webBackground = LocalAgentColors.current.background
    // The page last loaded; a new urlInfo (a new url or a raised magicNumber) loads again.
    val loadedUrlInfo = remember { mutableStateOf<DeepResearchUrlInfo?>(null) }
    AgentWebView(
        modifier = modifier.fillMaxSize(),
        errorTextColor = LocalAgentColors.current.textPrimary,
        content = { webView: WebView ->
            webView.setBackgroundColor(webBackground.toArgb())
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // 创建后立即设置页面状态监听与桥接回调，避免 Web 与 App 的时序问题
            val pageStateHandler = DeepResearchWebPageStateHandler(
                urlCallback = onNavigate,
                webView = webView,
                finishCallback = onTarget
            )
            val urlHandler = DeepResearchUrlHandler(webView.context)
            webView.webViewClient = object : WebViewClient() {
                // Every navigation goes through DeepResearchUrlHandler. Per the WebViewClient
                // contract, false lets the WebView load the URL itself, and true means the handler
                // has taken it.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                    urlHandler.shouldOverrideUrlLoading(view, request)

                // Start and finish only pass the url to the page state handler, which forwards it
                // to onNavigate and onTarget, becoming H5StartLoad and H5FinishLoad events.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    pageStateHandler.onPageStarted(url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    pageStateHandler.onPageFinished(url)
                }
            }
            webView.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    view: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?,
                ): Boolean {
                    if (filePathCallback == null || fileChooserParams == null) return false
                    // Returning false tells the WebView no chooser was shown. Returning true
                    // commits to calling filePathCallback later, and per the WebView contract it
                    // must be called before the page can open another chooser. The unchecked cast
                    // only widens the array type to nullable so that null can be passed to cancel;
                    // the object is the same callback.
                    @Suppress("UNCHECKED_CAST")
                    onFileChooser(filePathCallback as ValueCallback<Array<Uri>?>, fileChooserParams)
                    return true
                }
            }
            // These handlers are installed once at creation; the update block does not reattach
            // them. The page reaches native code through this object.
            webView.addJavascriptInterface(DeepResearchBridge(onBridgeCall), DEEP_RESEARCH_JS_BRIDGE)

            // 保存 WebView 引用到状态中
            webViewState.value = webView
            intentState.pageRef = WeakReference(webView)
            // The native side is ready once the WebView exists.
            onNativeInitEnd()
        },
        update = { webView: WebView ->
            // Reading urlInfo here makes the update block run again when it changes.
            val urlInfo = intentState.urlInfo.value
            if (loadedUrlInfo.value != urlInfo) {
                // Equality decides whether to reload. On the first run loadedUrlInfo is null, so
                // the first urlInfo always loads, and later an equal urlInfo leaves the page
                // alone. The cookie call for the same url runs before loadUrl, so whatever it sets
                // is in place when the request starts.
                loadedUrlInfo.value = urlInfo
                AgentWebCookie.setCommonCookie2(urlInfo.url)
                webView.loadUrl(urlInfo.url)
            }
            webViewState.value = webView
        }
    )
}

/** Name under which [DeepResearchBridge] is exposed to the page's JavaScript. */
private const val DEEP_RESEARCH_JS_BRIDGE = "JSCallAndroidBridge"

/**
 * 处理原生初始化事件：状态置为 true 时关闭页面并复位
 */
@Composable
fun handleNativeInitEvent(
    onClose: () -> Unit
): MutableState<Boolean> {
    // remember keeps a single flag for this call site, so the bridge callback and the effect below
    // read and write the same state.
    val state = remember { mutableStateOf(false) }

    // Keying on the flag restarts the effect each time the flag flips. Example: false to true runs
    // onClose and writes false. The restart then sees false and does nothing, and the next true
    // from the bridge closes the page again.
    LaunchedEffect(state.value) {
        if (state.value) {
            onClose()
            state.value = false
        }
    }

    return state
}
