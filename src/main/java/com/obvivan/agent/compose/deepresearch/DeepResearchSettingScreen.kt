/*
 * Shows the deep research settings page as a full-screen web page under an exit title bar.
 * DeepResearchSettingScreen gets the page address from the view model's intent and passes it to
 * DeepResearchSettingContent, which hosts the WebView. Both the title bar's back action and the
 * back handler send DeepResearchSettingEvent.Exit to the view model through its take method.
 */
package com.obvivan.agent.compose.deepresearch

import android.graphics.Color
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.obvivan.agent.R
import com.obvivan.agent.capacity.hybrid.AgentWebCookie
import com.obvivan.agent.capacity.hybrid.ui.AgentWebView
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingEvent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingViewModel
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 深度思考·研究者设置页面（WebView）
 */
@Composable
fun DeepResearchSettingContent(modifier: Modifier, url: String) {
    // Holds the WebView once it exists; the URL is loaded when the view is created.
    val webViewState = remember { mutableStateOf<WebView?>(null) }
    // The content callback sets a light grey background, then calls
    // AgentWebCookie.setCommonCookie2 for the url before loadUrl. The empty update lambda means
    // this code starts loading the url only from the content callback.
    AgentWebView(
        modifier = modifier.fillMaxSize(),
        errorTextColor = LocalAgentColors.current.textPrimary,
        content = { webView -> // 覆盖默认背景色
            webViewState.value = webView
            webView.setBackgroundColor(Color.parseColor("#FFF7F7F7"))
            AgentWebCookie.setCommonCookie2(url)
            webViewState.value?.loadUrl(url)
        },
        update = {},
    )
}

@Composable
fun DeepResearchSettingScreen(modifier: Modifier, viewModel: DeepResearchSettingViewModel) {
    // The view model's take function is remembered per view model, so the lambdas below keep the
    // same target across recompositions.
    val event = remember(viewModel) { viewModel::take }
    // With enabled set to false, this handler does not catch the system back press, so the exit
    // event here is only sent from the title bar's back button.
    BackHandler(onBack = { event(DeepResearchSettingEvent.Exit) }, enabled = false)
    // The settings URL is read from the intent on each composition and handed to the WebView
    // content as a plain string.
    val intent = viewModel.getIntent()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ExitTitleBar(
                title = stringResource(R.string.chat_header_setting),
                onBackClick = { event(DeepResearchSettingEvent.Exit) },
                content = { DeepResearchSettingContent(modifier = Modifier.fillMaxSize(), url = intent.settingsUrl.value) })
        }
    }
}
