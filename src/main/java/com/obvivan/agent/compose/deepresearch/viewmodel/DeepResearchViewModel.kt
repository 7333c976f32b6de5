/*
 * Drives the deep research web screen. The constructor turns Base64 deeplink and inspiration
 * arguments into the starting URL in intent.urlInfo. handleEvents then collects UI events and
 * sends each one to a handler that changes intent state or navigates. Reloads bump
 * urlInfo.magicNumber together with the URL, so the same address can load again. The WebView file
 * callback waits in intent.fileUploadState until the user picks a method, and both the dismiss
 * path and the selection path answer it and reset the state. The Koin scope is shared through
 * DeepResearchDiManager and closed in onCleared.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavUri
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navOptions

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.GlobalPageName
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.point.ui.PointNavDestination
import com.obvivan.agent.compose.deepresearch.DeepResearchConstant
import com.obvivan.agent.compose.deepresearch.biz.download.DeepResearchBlobFileDownloadHandler
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserHelper
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserRequestActivity
import com.obvivan.agent.compose.deepresearch.biz.filechooser.IDeepResearchFileSelectResult
import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchEvaluate
import com.obvivan.agent.compose.deepresearch.data.DeepResearchBlobInfo
import com.obvivan.agent.compose.deepresearch.di.DeepResearchDiManager
import com.obvivan.agent.compose.deepresearch.di.scopeQualifier
import com.obvivan.agent.compose.deepresearch.tracker.DeepResearchTracker
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.deepresearch.ui.uistate.DeepResearchFileUploadState
import com.obvivan.agent.compose.inspiration.data.InspirationDeepResearchData
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.startActivitySafely

import io.ktor.util.decodeBase64String

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * deeplink and inspirationData are Base64 text, and an empty string skips that step. A non-empty
 * backEntry makes finishing the page go to the main screen instead of popping back.
 */
class DeepResearchViewModel(private val deeplink: String = "", private val inspirationData: String = "", private val backEntry: String = ""):
    BaseViewModel<DeepResearchIntent>() {

  /**
   * Reuses the scope already held by DeepResearchDiManager, or creates one and stores it there.
   * Every view model built while the scope is open therefore gets the same DeepResearchIntent.
   */
  private val deepResearchScope: Scope = DeepResearchDiManager.scope ?: GlobalContext.get().getOrCreateScope("AGENT_DEEP_RESEARCH_SCOPE", scopeQualifier).also {
    DeepResearchDiManager.scope = it
  }
  /**
   * Holds the shared state that the UI reads and every handler below writes; handleEvents also
   * returns it.
   */
  internal val intent: DeepResearchIntent = deepResearchScope.get()
  internal val globalNavAction: GlobalNavController by inject()
  /**
   * Filled from the deeplink's back_entry parameter. Only the value deep_research_home changes how
   * handleFinishPage behaves, and it is cleared after that redirect or on a new chat.
   */
  private val backDestination = mutableStateOf("")

  private val blobFileDownloadHandler by lazy { DeepResearchBlobFileDownloadHandler() }

  init {
    // 记录深度研究为默认入口
    MMKVManagerCore.putString("agent_default_main_entry", "autoglm://deep_research/chat")
    if (deeplink.isNotEmpty()) {
      val navUri = NavUri(deeplink.decodeBase64String())
      val decodeUrlValue = navUri.getQueryParameter("url")
      if (!decodeUrlValue.isNullOrEmpty()) {
        val targetUrl = URLDecoder.decode(decodeUrlValue, StandardCharsets.UTF_8.name())
        if (isDeepResearchUrl(targetUrl)) {
          intent.urlInfo.value = intent.urlInfo.value.copy(url = targetUrl)
        } else {
          VLOG.warn(TAG, "init()-->deeplink url host is not deep research host")
        }
      }
      backDestination.value = navUri.getQueryParameter("back_entry") ?: ""
    }
    // Runs after the deeplink step, so when both arguments are given this URL replaces the
    // deeplink one. If decoding fails, data stays null and the plain base URL is still loaded.
    if (inspirationData.isNotEmpty()) {
      val inspirationJson = inspirationData.decodeBase64String()
      var data: InspirationDeepResearchData? = null
      try {
        if (inspirationJson.isNotEmpty()) {
          data = AgentJson.json.decodeFromString(InspirationDeepResearchData.serializer().nullable, inspirationJson)
        }
      } catch (e: Throwable) {
        Log.e("AgentJson", "decode failed, str: $inspirationJson - ${e.message}")
      }
      var url = DeepResearchConstant.buildUrl()
      VLOG.info("InspirationDataParser", "parse()-->data:$data")
      if (data != null) {
        var queryValue = ""
        try {
          // Re-encodes the parsed data so that only fields known to InspirationDeepResearchData
          // reach the page; that JSON becomes the action query parameter.
          queryValue = AgentJson.json.encodeToJsonElement(InspirationDeepResearchData.serializer(), data).toString()
        } catch (e: Throwable) {
          Log.e("AgentJson", "encode failed, ${e.message}")
        }
        if (queryValue.isNotEmpty()) {
          VLOG.info("InspirationDataParser", "parse()-->queryValue:$queryValue")
          url = Uri.parse(url).buildUpon().appendQueryParameter("action", queryValue).build().toString()
          VLOG.info("InspirationDataParser", "parse()-->url:$url")
        }
      }
      intent.urlInfo.value = intent.urlInfo.value.copy(url = url)
    }
    // Stamps the start time that NativeInitEnd subtracts from to report the native load duration.
    DeepResearchTracker.sessionEndTime = System.currentTimeMillis()
  }

  /**
   * The LaunchedEffect is keyed on Unit, so the collector starts once when the composable enters
   * and is cancelled when it leaves; recomposition does not restart it.
   */
  @Composable
  override fun handleEvents(flow: Flow<Event>): DeepResearchIntent {
    LaunchedEffect(key1 = Unit, block = {
      flow.collect { event ->
        VLOG.info(TAG, "handleEvents()-->event:$event")
        when (event) {
          is DeepResearchEvent.FinishPage -> {
            handleFinishPage()
          }

          is DeepResearchEvent.NewChat -> {
            handleNewChat()
          }

          is DeepResearchEvent.More -> {
            globalNavAction.navigate(DeepResearchNavDestination.Setting)
          }

          is DeepResearchEvent.RefreshTokenExpires -> {
            AgentAccount.logout()
          }

          is DeepResearchEvent.PerformBack -> {
            handlePerformBack()
          }

          is DeepResearchEvent.ResetBack -> {
            intent.showEndMeetingDialog.value = false
          }

          is DeepResearchEvent.History -> {
            handleHistory()
          }

          is DeepResearchEvent.AccountSuspension -> {
            // The codes are compared as strings, and any other code is ignored.
            if (event.code == 410004.toString()) {
              AppAccount.showAccountAppeal(event.content)
            } else if (event.code == 410005.toString()) {
              AppAccount.showAccountSuspension(event.content)
            }
          }

          is DeepResearchEvent.DismissFileUploadDialog -> {
            handleDismissFileUploadDialog()
          }

          is DeepResearchEvent.ShowFileUploadDialog -> {
            handleShowFileUploadDialog(event.filePathCallback, event.fileChooserParams)
          }

          is DeepResearchEvent.SelectedFileUploadMethod -> {
            handleSelectedFileUploadMethod(event)
          }

          is DeepResearchEvent.NativeInitEnd -> {
            // The time is reset to null after reporting, so only the first NativeInitEnd after
            // construction is tracked.
            DeepResearchTracker.sessionEndTime?.let {
              val loadTime = System.currentTimeMillis() - it
              val tracker = AgentTracker("deep_research_load_native")
              tracker.putParam(loadTime, "loadTime")
              tracker.track()
              DeepResearchTracker.sessionEndTime = null
            }
          }

          is DeepResearchEvent.H5StartLoad -> {
            // Only loads of the exact base URL are timed. History or action URLs never set the
            // start, and a finish without a start reports nothing.
            if (event.url == DeepResearchConstant.buildUrl()) {
              DeepResearchTracker.sessionStartTime = System.currentTimeMillis()
            }
          }

          is DeepResearchEvent.H5FinishLoad -> {
            if (event.url == DeepResearchConstant.buildUrl()) {
              DeepResearchTracker.sessionStartTime?.let {
                val loadTime = System.currentTimeMillis() - it
                val tracker = AgentTracker("deep_research_load_h5")
                tracker.putParam(loadTime, "loadTime")
                tracker.track()
                DeepResearchTracker.sessionStartTime = null
              }
            }
          }

          is DeepResearchEvent.DownloadBlobFile -> {
            handleDownloadBlobFile(event.blobFileInfo)
          }

          is DeepResearchEvent.OpenMyPointsPage -> {
            navToMinePoint()
          }

          is DeepResearchEvent.DismissEndMeetingDialog -> {
            // Clears the flag that handleFinishPage raises while the page is visible.
            intent.webLoading.value = false
          }

          is DeepResearchEvent.ConfirmEndMeetingDialog -> {
            intent.webLoading.value = false
            // forceBack skips the visible-page check, so the flag is not raised again and the page
            // really leaves.
            handleFinishPage(true)
          }
        }
      }
    })
    return intent
  }

  /**
   * Both values are required to show the dialog. Otherwise the callback is answered with null
   * right away, so the page's file request is not left pending.
   */
  private fun handleShowFileUploadDialog(callback: ValueCallback<Array<Uri>?>? = null, fileChooserParams: WebChromeClient.FileChooserParams? = null) {
    if (callback != null && fileChooserParams != null) {
      intent.fileUploadState.value = DeepResearchFileUploadState(true, callback, fileChooserParams)
    } else {
      callback?.onReceiveValue(null)
      VLOG.warn(TAG, "handleShowFileUploadDialog()-->callback or fileChooserParams is null")
    }
  }

  private fun handleDismissFileUploadDialog() {
    // A failing callback must not stop the reset that follows.
    runCatching {
      intent.fileUploadState.value.filePathCallback?.onReceiveValue(null)
    }
    intent.fileUploadState.value = DeepResearchFileUploadState(false, null, null)
  }

  /**
   * Public so the chooser flow can deliver the picked files through the view model exposed by the
   * callback object. A null list is passed on as null, meaning nothing was chosen.
   */
  fun handleFileSelectResult(result: List<Uri>?) {
    intent.fileUploadState.value.filePathCallback?.onReceiveValue(result?.toTypedArray())
    intent.fileUploadState.value = DeepResearchFileUploadState(false, null, null)
  }

  private fun handleSelectedFileUploadMethod(method: DeepResearchEvent.SelectedFileUploadMethod) {
    // A selection counts only while the dialog is open with both the callback and the chooser
    // parameters stored.
    if (!intent.fileUploadState.value.visible || intent.fileUploadState.value.filePathCallback == null || intent.fileUploadState.value.fileChooserParams == null) {
      VLOG.warn(TAG, "handleSelectedFileUploadMethod()-->fileUploadDialogState is invalid!")
      return
    }
    if (method is DeepResearchEvent.SelectedFileUploadMethod.TakePhoto && !AgentPermissions.hasPermission(android.Manifest.permission.CAMERA)) {
      showCameraPermissionTips(true)
    }
    val fileChooserParams = intent.fileUploadState.value.fileChooserParams
    val fileTypes = fileChooserParams?.acceptTypes?.takeIf { it.any { type -> type.isNotEmpty() } }
        ?: intent.fileUploadState.value.fileChooserParams?.createIntent()?.type?.takeIf { it.isNotEmpty() }?.let { arrayOf(it) }
        ?: arrayOf("*/*")
    val callback = object : IDeepResearchFileSelectResult {
      override val viewModel: DeepResearchViewModel = this@DeepResearchViewModel
    }
    // Maps the choice to the file_upload_method extra: TakePhoto 1, Picture 2, File 3.
    val fileUploadMethod = when (method) {
      DeepResearchEvent.SelectedFileUploadMethod.TakePhoto -> 1
      DeepResearchEvent.SelectedFileUploadMethod.File -> 3
      DeepResearchEvent.SelectedFileUploadMethod.Picture -> 2
    }
    if ((fileUploadMethod == 1 || fileUploadMethod == 2 || fileUploadMethod == 3) && fileTypes.isNotEmpty() && fileTypes.any { it.isNotEmpty() }) {
      // The result target is stored in the helper before the activity starts, so the activity can
      // find it. FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context,
      // not an activity.
      DeepResearchFileChooserHelper.pendingSelectResult = callback
      val context = KlCore.getAppContext()
      val chooserIntent = Intent(context, DeepResearchFileChooserRequestActivity::class.java)
      chooserIntent.putExtra("file_upload_method", fileUploadMethod)
      chooserIntent.putExtra("file_type", fileTypes)
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
      context.startActivitySafely(chooserIntent)
    } else {
      VLOG.warn("DeepResearchFileChooserHelper", "openFileChooser()-->method or fileTypes is illegal")
    }
  }

  /**
   * The first case that matches wins. A home-page origin reloads the base URL, a non-empty
   * backEntry leaves to the main screen, and otherwise the navigator pops back.
   */
  private fun handleFinishPage(forceBack: Boolean = false) {
    val backPageName = if (backDestination.value == "deep_research_home") GlobalPageName.DeepResearchHome else GlobalPageName.Unknown
    VLOG.info(TAG, "handlePerformBack()-->backPageName:${backPageName}, backEntry:${backEntry}")
    when {
      backPageName == GlobalPageName.DeepResearchHome -> { // 从深度研究首页过来重定向至深度研究首页
        // Incrementing magicNumber forces a reload even when the URL equals the current one.
        intent.urlInfo.value = intent.urlInfo.value.copy(magicNumber = intent.urlInfo.value.magicNumber + 1, url = DeepResearchConstant.buildUrl())
        backDestination.value = ""
      }

      backEntry.isNotEmpty() -> { // 直接退回首页
        // While the page is visible and not forced, it only raises webLoading. The Dismiss and
        // Confirm end-dialog events clear it, and Confirm calls back in with forceBack.
        if (!forceBack && intent.pageVisible.value) {
          intent.webLoading.value = true
        } else {
          globalNavAction.navigate(MainNavDestination.Main, navOptions = navOptions(::buildFinishPageNavOptions))
        }
      }

      else -> {
        if (!forceBack && intent.pageVisible.value) {
          intent.webLoading.value = true
        } else {
          globalNavAction.popBack()
        }
      }
    }
  }

  private fun handlePerformBack() {
    // Opens the end dialog; ResetBack closes it.
    intent.showEndMeetingDialog.value = true
    intent.selectedUploadMethod.value = NetworkUtil.isNetworkAvailable(agentApplication)
  }

  private fun handleNewChat() {
    // Same reload trick as the home redirect, and it also drops the saved back target.
    intent.urlInfo.value = intent.urlInfo.value.copy(magicNumber = intent.urlInfo.value.magicNumber + 1, url = DeepResearchConstant.buildUrl())
    backDestination.value = ""
  }

  private fun handleHistory() {
    // 跳转历史页面的URL
    val uri = Uri.parse(DeepResearchConstant.urlLazy.value)
    // Builds the history address from the base URL, the language added by
    // DeepResearchConstant.appendLanguage, and open_history=1.
    val url = uri.buildUpon().let {
      DeepResearchConstant.appendLanguage(it)
      it.appendQueryParameter("open_history", "1")
      it.build().toString()
    }
    intent.urlInfo.value = intent.urlInfo.value.copy(magicNumber = intent.urlInfo.value.magicNumber + 1, url = url)
  }

  private fun navToMinePoint() {
    globalNavAction.navigate(PointNavDestination.MinePoint)
  }

  private fun isDeepResearchUrl(url: String): Boolean {
    val target = runCatching { Uri.parse(url) }.getOrNull() ?: return false
    val base = Uri.parse(DeepResearchConstant.urlLazy.value)
    val targetHost = target.host
    return !targetHost.isNullOrEmpty() &&
        targetHost.equals(base.host, ignoreCase = true) &&
        target.scheme.equals(base.scheme, ignoreCase = true)
  }

  private fun handleDownloadBlobFile(blobFileInfo: DeepResearchBlobInfo) {
    // Runs in viewModelScope, so a download still running is cancelled when the view model is
    // cleared.
    viewModelScope.launch {
      blobFileDownloadHandler.handleBlobFileDownload(blobFileInfo)
    }
  }

  /**
   * Uses intent.loading as the flag for the camera permission tips.
   */
  fun showCameraPermissionTips(show: Boolean) {
    intent.loading.value = show
  }

  override fun onCleared() {
    super.onCleared()
    // Tells the page that it is exiting before the page reference is dropped. Closing the scope
    // and nulling it makes the next view model create a new scope and a new intent.
    DeepResearchEvaluate.callEvent(intent.pageRef?.get(), "exitDeepResearch", null)
    intent.pageRef = null
    DeepResearchDiManager.scope?.close()
    DeepResearchDiManager.scope = null
  }

  companion object {
    /** Makes popUpTo remove its target destination too. */
    fun popUpToInclusive(builder: PopUpToBuilder) {
      builder.inclusive = true
    }

    /**
     * Options for leaving the page to the main screen: the whole back stack is cleared and the
     * main screen is not stacked twice.
     */
    fun buildFinishPageNavOptions(builder: NavOptionsBuilder) {
      builder.popUpTo(0, ::popUpToInclusive)
      builder.launchSingleTop = true
    }
  }
}
