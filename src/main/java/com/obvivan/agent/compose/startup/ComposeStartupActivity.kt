/*
 * Hosts the startup Compose screen and passes on entry points: app links, vendor push intents and
 * notification taps from onCreate or onNewIntent go to AppLog, MobPushManager, AgentPageRouter and
 * the tracker. After initView registers the activity with EventBus, its subscribers let other code
 * finish it, send its task to the back, report foreground state or trigger logout.
 */
package com.obvivan.agent.compose.startup

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.runtime.Composable
import com.bytedance.applog.AppLog
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.router.AgentPageRouter
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseComposeActivity
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel
import com.obvivan.agent.compose.logincollect.LoginCollectNavDestination
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.AppTheme
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel
import com.obvivan.agent.event.BackendFrontendEvent
import com.obvivan.agent.event.MoveTaskToBack
import com.obvivan.agent.event.StartupActivityFinish
import com.obvivan.agent.event.UserLogoutOrLogoffEvent
import com.obvivan.agent.manager.MobPushManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ComposeStartupActivity : BaseComposeActivity() {
    private val profileSetViewModel: ProfileSetViewModel by viewModel()
    private val userGuideViewModel: UserGuideViewModel by viewModel()
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val globalNavController: GlobalNavController by inject()
    private val agentPageRouter: AgentPageRouter by inject()

    /**
     * Copies isBackend straight into AppAccount.isShowing, so the flag is true while the app is in
     * the background.
     */
    @Subscribe
    fun isAppBackground(event: BackendFrontendEvent) {
        AppAccount.isShowing.value = event.isBackend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for as long as this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Runs only when the launch intent carries a data URI, which is logged and handed to
        // AppLog for link activation.
        intent?.data?.also {
            VLOG.log("AppLink",it.toString(),true)
            AppLog.activateALink(it)
        }

        // Even without data, a VIEW intent still reaches parseDeepLink, with an empty string as
        // the link.
        MobPushManager.handleManufacturerIntent(intent)
        // 统一处理 Deep Link
        if (intent.action == Intent.ACTION_VIEW) {
            // 调用独立的路由类处理链接
            agentPageRouter.parseDeepLink(intent.data?.toString() ?: "")
        }
    }
    @Subscribe
    fun onFinish(event: StartupActivityFinish) {
        finish()
    }

    @Subscribe
    fun onMoveTaskToBack(event: MoveTaskToBack) {
        moveTaskToBack(true)
    }

    /**
     * Handles intents that reach an already running instance; AppLog activation is skipped here,
     * while notification taps are tracked.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 厂商通道联调
        MobPushManager.handleManufacturerIntent(intent)
        // 统一处理 Deep Link
        if (intent.action == Intent.ACTION_VIEW) {
            // 调用独立的路由类处理链接
            agentPageRouter.parseDeepLink(intent.data?.toString() ?: "")
        }


        //点击
        val notifyId = intent.getIntExtra("notification_id", 0)
        val type = intent.getStringExtra("notification_type") ?: ""
        // notification_id defaults to 0 when absent, so only an explicit 1001 records a click, and
        // a missing type is sent as an empty string.
        if(1001 == notifyId){
            AgentTracker("task_execution_notification_click").apply {
                putParam(type,"type")
            }.track()
        }

    }

    override fun initView() {
        // 订阅自动跳转
        EventBus.getDefault().register(this)
        //注册监听器
        userGuideViewModel.initCallbacks { finish() }
    }

    /**
     * launchSingleTop reuses a LoginCollect already on top of the back stack instead of adding a
     * second copy; afterwards WebView cookies and web storage are wiped.
     */
    @Subscribe
    fun onUserLogout(event: UserLogoutOrLogoffEvent) {
        // 跳转到登录
        val loginOption = androidx.navigation.navOptions {
            launchSingleTop = true
        }
        globalNavController.navigate(
            destination = LoginCollectNavDestination.LoginCollect,
            navOptions = loginOption
        )
        
        //移除WebView的登录态
        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()
        // flush writes the cookie removals to persistent storage rather than leaving them only in
        // memory.
        cookieManager.flush()
        //清除缓存
        android.webkit.WebStorage.getInstance().deleteAllData()
    }

    @Composable
    override fun composeContent() {
        // 应用全局主题
        AppTheme(
            planType = false
        ) {
            // 显示启动页面
            StartupScreen(
                profileSetViewModel = profileSetViewModel,
                userGuideViewModel = userGuideViewModel,
                settingsViewModel = settingsViewModel
            )
        }
    }
}
