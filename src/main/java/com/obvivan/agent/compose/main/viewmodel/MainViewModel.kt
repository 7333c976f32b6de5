package com.obvivan.agent.compose.main.viewmodel

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.point.api.MinePointApiPresenter
import com.obvivan.agent.compose.chat2.point.ui.PointNavDestination
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.main.api.MainPresenter
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.main.data.ConfType
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.notice.ui.NoticeNavDestination
import com.obvivan.agent.compose.settings.ui.SettingsNavDestination
import com.obvivan.agent.manager.AppUpgradeManager
import com.obvivan.agent.util.LifecycleUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Drives the home screen: it loads the configuration list, shows the notice badge and the
 * notification-permission reminder, and offers an app update when one is published.
 *
 * [startRoute] is the deeplink the main route was opened with; a non-empty one is handed to the
 * global controller once the screen is created.
 */
class MainViewModel(
    private val globalNavController: GlobalNavController,
    private val startRoute: String,
) : BaseViewModel<MainIntent>() {

    private val presenter = MainPresenter()

    /**
     * One instance for the screen's lifetime; the events below write into it.
     */
    val intent = MainIntent()

    /** The screen re-adds its lifecycle observer each time it is shown again, which replays ON_CREATE. */
    private var created = false

    @Composable
    override fun handleEvents(flow: Flow<Event>): MainIntent {
        // The Unit key collects once while the screen is in composition.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is MainEvent.OnCreate -> if (!created) {
                        created = true
                        if (startRoute.isNotEmpty()) {
                            globalNavController.hotDeeplinks.tryEmit(startRoute)
                        }
                        requestConfList()
                        checkAppUpdate()
                    }

                    is MainEvent.OnResume -> {
                        refreshNewNotice()
                        refreshPoints()
                        checkPermissionNotice()
                    }

                    is MainEvent.RefreshNewNotice -> refreshNewNotice()

                    is MainEvent.OnStop -> {}

                    is MainEvent.OnBackEvent -> globalNavController.popBack()

                    is MainEvent.Setting -> globalNavController.navigate(SettingsNavDestination.Main)

                    is MainEvent.Notice -> {
                        // Opening the list counts as reading the latest notice.
                        intent.isNoticeVisible.value = false
                        globalNavController.navigate(NoticeNavDestination.Notice)
                    }

                    is MainEvent.OnBonusPointsClickEvent -> globalNavController.navigate(PointNavDestination.MinePoint)

                    is MainEvent.ConfItemClicked -> openConf(event.info)

                    is MainEvent.OnPermissionNoticeClickEvent -> openNotificationSettings()

                    is MainEvent.Download -> {
                        // The package is downloaded in the app; the dialog shows the progress, then the installer opens.
                        val url = intent.updateInfo.value.url
                        if (url.isNotEmpty()) {
                            intent.downloadState.value = DownloadState.StateDownloading
                            AppUpgradeManager.getInstance().download(url, null, intent)
                        }
                    }

                    is MainEvent.DownloadClose -> intent.showDownloadDialog.value = false
                }
            }
        }
        return intent
    }

    private fun requestConfList() {
        viewModelScope.launch {
            intent.isLoading.value = true
            val resp = presenter.getConfList(AgentEnvConfig.baseUrl, AgentDummyReq())
            intent.isLoading.value = false
            if (resp.isSuccess()) {
                intent.confItems.clear()
                intent.confItems.addAll(resp.data?.confInfos ?: emptyList())
            } else {
                VLOG.e(TAG, "conf list failed: code=${resp.code}, message=${resp.message}", true)
            }
        }
    }

    /**
     * The badge shows while the latest message is newer than the one the notice list last showed.
     */
    private fun refreshNewNotice() {
        viewModelScope.launch {
            val resp = presenter.hasNewNotice(AgentEnvConfig.baseUrl, AgentDummyReq())
            val readTime = agentApplication.getSharedPreferences("pccare", Context.MODE_PRIVATE).getLong("key_setting_notice_read_time", 0L)
            intent.isNoticeVisible.value = resp.isSuccess() && (resp.data?.createdAt ?: 0L) > readTime
        }
    }

    /** The points chip shows the balance the points page shows. */
    private fun refreshPoints() {
        viewModelScope.launch {
            val resp = MinePointApiPresenter.getTotalPoint()
            resp.data?.takeIf { resp.isSuccess() }?.let { intent.points.value = it.totalPointsWithoutPlus }
        }
    }

    /**
     * A version newer than the installed one opens the update dialog.
     */
    private fun checkAppUpdate() {
        viewModelScope.launch {
            val resp = presenter.checkAppUpdate(AgentEnvConfig.baseUrl)
            val info = resp.data
            if (resp.isSuccess() && info != null && info.newVersion > info.oldVersion) {
                intent.updateInfo.value = info
                intent.isUpdateAvailable.value = true
                intent.versionText.value = info.newVersionName
                intent.showDownloadDialog.value = true
            }
        }
    }

    /**
     * The reminder appears only when notifications were requested and refused, and at most once
     * per [PERMISSION_NOTICE_INTERVAL]; the screen records the time it is shown.
     */
    private fun checkPermissionNotice() {
        val activity = LifecycleUtils.getCurrentActivity()?.get() ?: return
        val denied = AgentPermissions.checkPermissionStatus(activity) == AgentPermissions.PermissionStatus.DENIED
        intent.showPermissionNotice.value =
            denied && System.currentTimeMillis() - AgentAccount.lastSyncTime > PERMISSION_NOTICE_INTERVAL
    }

    private fun openNotificationSettings() {
        agentApplication.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, agentApplication.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * A deep-research item opens deep research; any other item opens a chat that receives the
     * item as JSON in agent_introduction.
     */
    private fun openConf(info: ConfInfo) {
        when (info.typeToConfType()) {
            ConfType.DeepResearch -> globalNavController.navigate(DeepResearchNavDestination.Main)
            ConfType.Chat -> globalNavController.navigate(
                MainNavDestination.Chat,
                mapOf("agent_introduction" to AgentJson.json.encodeToString(ConfInfo.serializer(), info))
            )
        }
    }

    companion object {
        /** 通知权限提醒的最短间隔：7 天 */
        private const val PERMISSION_NOTICE_INTERVAL = 7 * 24 * 60 * 60 * 1000L
    }
}
