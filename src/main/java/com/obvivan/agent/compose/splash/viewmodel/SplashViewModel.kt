/*
 * Runs the splash screen's privacy consent and startup sequence. On construction it reads the
 * stored privacy_state flag and either shows the consent dialog or goes straight to the
 * post-consent path. That path, reached from the stored flag or from the dialog's PrivacyAgree
 * event, restores the account from MMKV, starts the analytics, crash, APM, download and push SDKs,
 * and sends two config requests in the background. It then routes to the deeplink or to the login
 * page. The Compose layer reads the shared SplashIntent, whose showPrivacyDialog value this class
 * toggles, and sends user actions back as Events through handleEvents.
 */
package com.obvivan.agent.compose.splash.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import cn.fly.FlySDK
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.apm.insight.log.VLog
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightInitConfig
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.bdtracker.r
import com.liulishuo.filedownloader.util.FileDownloadHelper
import app.diagnostics.DebugUserDataProvider
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.obvivan.agent.bean.AppConfigInfoReq
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.apm.AgentApm
import com.obvivan.agent.capacity.apm.AgentApmInitApmInsightBuilder
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.hybrid.config.AgentWebConfig
import com.obvivan.agent.capacity.hybrid.preload.AgentWebPreLoader
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.logincollect.LoginCollectNavDestination
import com.obvivan.agent.compose.splash.presenter.SplashApiPresenter
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.event.StartupActivityFinish
import com.obvivan.agent.manager.MobPushManager
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import com.obvivan.agent.util.AgentRouterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import org.greenrobot.eventbus.EventBus

/**
 * Navigation goes through globalNavAction, and both remote config calls go through presenter;
 * every other dependency is reached through singletons.
 */
class SplashViewModel(
    private val globalNavAction: GlobalNavController,
    private val presenter: SplashApiPresenter
) : BaseViewModel<SplashIntent>() {

    /**
     * Single state holder shared with the UI. handleEvents returns this same instance on every
     * recomposition, so flag changes made here are seen by whatever composable observes it.
     */
    val intent = SplashIntent()

    @Composable
    override fun handleEvents(flow: Flow<Event>): SplashIntent {
        // Keyed on Unit, so collection starts once when this composable enters composition and is
        // not restarted by recomposition. Events sent while it is not composed are not handled
        // here.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is SplashEvents.PrivacyDisagree -> {
                        intent.showPrivacyDialog.value = false
                        // Declining only hides the dialog and posts a finish event for the startup
                        // screen. No SDK is started and privacy_state stays unset, so the dialog
                        // appears again on the next launch.
                        EventBus.getDefault().post(StartupActivityFinish())
                    }

                    is SplashEvents.PrivacyAgree -> {
                        intent.showPrivacyDialog.value = false
                        // The dialog passes an empty deeplink, so a logged-in user lands on
                        // navigateOnLaunch's default target.
                        onPrivacyAgree("")
                    }

                    // 用户协议
                    is SplashEvents.UserTerms -> {
                        // app_config_h5 is written only by globalRequest, which runs after
                        // consent. While the dialog is shown, this value comes from an earlier run
                        // or is empty.
                        val configStr =
                            MMKVManagerCore.decodeString("app_config_h5", "")
                        // An empty string, a failed decode or a JSON null all give null here. The
                        // web page then opens with the default URL instead of throwing.
                        val appConfig = try {
                            if (configStr.isNotEmpty()) {
                                AgentJson.json.decodeFromString(
                                    AppConfigInfoResp.serializer().nullable,
                                    configStr
                                )
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            VLOG.e("AgentJson", "decode failed, str: $configStr - ${e.message}", true)
                            null
                        }
                        // If the stored config has no h5Conf or protocol, or the stored string was
                        // "" because encoding failed in globalRequest, url is empty. ifEmpty then
                        // picks AgentPermissions.protocolUrl.
                        val url = appConfig?.h5Conf?.protocol ?: ""
                        AgentRouterUtils.openWebPage(
                            "用户协议",
                            url.ifEmpty { AgentPermissions.protocolUrl }
                        )
                    }

                    // 隐私政策
                    is SplashEvents.PrivacyPolicy -> {
                        val configStr =
                            MMKVManagerCore.decodeString("app_config_h5", "")
                        val appConfig = try {
                            if (configStr.isNotEmpty()) {
                                AgentJson.json.decodeFromString(
                                    AppConfigInfoResp.serializer().nullable,
                                    configStr
                                )
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            VLOG.e("AgentJson", "decode failed, str: $configStr - ${e.message}", true)
                            null
                        }
                        // Same fallback as the user terms page: without a stored policy URL,
                        // the default privacy policy URL is opened.
                        val url = appConfig?.h5Conf?.policy ?: ""
                        AgentRouterUtils.openWebPage(
                            "隐私政策",
                            url.ifEmpty { AgentPermissions.privacyPolicyUrl }
                        )
                    }
                }
            }
        }
        // Returned synchronously. Events are handled asynchronously by the effect above.
        return intent
    }

    /**
     * Restores account state from MMKV into AgentAccount's state holders. userInfoState always
     * ends up non-null: empty storage, a decode failure and a stored JSON null each fall back to a
     * fresh UserInfo().
     */
    private fun agentInit() {
        val str = MMKVManagerCore.decodeString("userinfo", "")

        var userinfo: UserInfo? = null
        if (str.isNotEmpty()) {
            userinfo = try {
                if (str.isNotEmpty()) {
                    AgentJson.json.decodeFromString(UserInfo.serializer().nullable, str)
                } else {
                    null
                }
            } catch (e: Throwable) {
                VLOG.e("AgentJson", "decode failed, str: $str - ${e.message}", true)
                null
            }
            // decodeFromString with a nullable serializer can return null for stored "null" text,
            // so this covers that case as well as the catch.
            if (userinfo == null) {
                userinfo = UserInfo()
            }
        } else {
            VLOG.d("AgentAccount", "Decode userinfo empty!!!!", true)
            userinfo = UserInfo()
        }

        AgentAccount.userInfoState.value = userinfo

        // Both tokens default to "". Elsewhere in this class an empty access token means logged
        // out.
        val accessToken = MMKVManagerCore.decodeString("access_token", "")
        AgentAccount.accessTokenState.value = accessToken

        val refreshToken = MMKVManagerCore.decodeString("refresh_token", "")
        AgentAccount.refreshTokenState.value = refreshToken
        // Read straight from the underlying mmkv instance with a default of 0L when the key is
        // missing.
        AgentAccount.lastSyncTime = MMKVManagerCore.mmkv.decodeLong("permission_notice_remind_time", 0L)
    }

    /**
     * Starts two independent IO coroutines in viewModelScope. They can finish in either order, and
     * nothing in this class waits for them. Both stop if the ViewModel is cleared.
     */
    private fun globalRequest() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = presenter.getAppConfig(AgentEnvConfig.baseUrl, request = AgentDummyReq())
            if (response.isSuccess()) {
                val appConfigInfo = response.data
                if (appConfigInfo != null) {
                    val encodeConfig = try {
                        AgentJson.json.encodeToJsonElement(
                            AppConfigInfoResp.serializer(),
                            appConfigInfo
                        ).toString()
                    } catch (e: Throwable) {
                        VLOG.e("AgentJson", "encode failed, ${e.message}", true)
                        ""
                    }
                    // When encoding fails, "" is stored and overwrites the previous config rather
                    // than keeping it.
                    MMKVManagerCore.encodeString("app_config", encodeConfig)
                }
            }
        }

        // A successful response with null data changes nothing. A failed response turns web
        // preloading off and empties the preload pool, so pages preloaded under an earlier setting
        // are dropped.
        viewModelScope.launch(Dispatchers.IO) {
            val response = presenter.getH5Config(AgentEnvConfig.baseUrl, request = AppConfigInfoReq())
            if (response.isSuccess()) {
                val appConfigInfo = response.data
                if (appConfigInfo != null) {
                    val encodeConfig = try {
                        AgentJson.json.encodeToJsonElement(
                            AppConfigInfoResp.serializer(),
                            appConfigInfo
                        ).toString()
                    } catch (e: Throwable) {
                        VLOG.e("AgentJson", "encode failed, ${e.message}", true)
                        ""
                    }
                    MMKVManagerCore.encodeString("app_config_h5", encodeConfig)
                    // The preload switch is synced from the fresh response even if encoding it for
                    // storage failed just above.
                    AgentWebConfig.syncPreLoadSwitch(appConfigInfo)
                    val preLoadEnabled = AgentWebConfig.isPreLoadEnabled
                    VLOG.d("AgentWebPreLoader", "syncPreLoadSwitch()-->open web pre load:$preLoadEnabled", true)
                }
            } else {
                VLOG.d("AgentWebPreLoader", "closeWebViewPreLoad()", true)
                AgentWebConfig.setPreLoadEnabled(false)
                AgentWebPreLoader.clearPool()
            }
        }
    }

    // 隐私政策已经同意
    internal fun onPrivacyAgree(deeplink: String) {
        MMKVManagerCore.encodeBool("privacy_state", true)
        // Third-party SDKs start only from here, after consent is stored, so none of them,
        // including the policy-grant calls below, run before the user agrees. privacy_state is
        // written first so the next launch's checkPrivacy skips the dialog.
        // AgentAccount初始化: the stored token comes first, so thirdPartyInit can tag its user.
        agentInit()
        thirdPartyInit()
        globalRequest()

        // 如果登录态ok，则按 deeplink 跳转
        if (AgentAccount.accessTokenState.value.isNotEmpty()) {
            // This only warns. Navigation below still happens without a network.
            if (!NetworkUtil.isNetworkAvailable(agentApplication)) {
                ToastViewUtils.showToast(6, "网络不可用，请检查网络连接")
                VLOG.d(TAG, "网络不可用，请检查网络连接", true)
            }
            // The push alias and the analytics user ID in thirdPartyInit both use
            // AgentAccount.userInfo.userId, and both are set only when an access token exists.
            MobPush.setAlias(AgentAccount.userInfo.userId)
            globalNavAction.navigateOnLaunch(deeplink)
        } else {
            // 如果没有登录态，则跳转到登录页
            globalNavAction.navigate(LoginCollectNavDestination.LoginCollect)
        }
    }

    // 第三方业务初始化
    private fun thirdPartyInit() {
        val context = agentApplication
        // The debug environment reports to a separate AppLog app ID. Encryption and compression
        // are also turned off there.
        val appIdStr = if (AgentEnvConfig.isDebugEnv()) {
            "YOUR_DEBUG_APPLOG_APP_ID"
        } else {
            "YOUR_APPLOG_APP_ID"
        }
        // The UriConfig built below replaces the library's default endpoints. One of them is then
        // overwritten again on the built object.
        val config = InitConfig(appIdStr)

        // 自定义上报地址
        val uriBuilder = UriConfig.Builder()
        uriBuilder.a = "https://gator.volces.com/service/2/device_register/"
        uriBuilder.b = "https://gator.volces.com/service/2/device_update"
        uriBuilder.c = "https://gator.volces.com/service/2/app_alert_check/"
        uriBuilder.i = "https://gator.volces.com/service/2/attribution_data"
        uriBuilder.h = "https://gator.volces.com/service/2/alink_data"
        uriBuilder.d = arrayOf("https://gator.volces.com" + "/service/2/app_log/")
        uriBuilder.e = "https://gator.volces.com/service/2/log_settings/"
        uriBuilder.f = "https://gator.volces.com/service/2/abtest_config/"
        uriBuilder.g = "https://gator.volces.com/service/2/profile/"
        uriBuilder.j = "https://gator.volces.com/service/2/id_bind"
        val uriConfig = uriBuilder.a()
        uriConfig.f = "https://tab.volces.com/service/2/abtest_config/"
        config.e = uriConfig
        config.f = true
        config.g = AgentEnvConfig.isDebugEnv()
        config.j = true
        config.i = AgentEnvConfig.isDebug()
        if (AgentEnvConfig.isDebug()) {
            // AppLog's own lines go to logcat; the throwable is dropped.
            config.c = ILogger { message, _ -> Log.d("AppLog------->: ", message) }
        }
        // 初始化 VolcanoAppLog
        val observer = VolcanoAppLog.getDataObserver()
        // Observer registration happens before init, so it is in place before the default instance
        // starts.
        val default = AppLog.a
        default.addDataObserver(observer)


        // 启用加密传输
        default.setEncryptAndCompress(!AgentEnvConfig.isDebugEnv())

        // The lock and flag check make sure the default AppLog instance is initialised only once,
        // even if thirdPartyInit runs again in the same process. A second call skips init but
        // still registers the observer and sets the user ID again.
        synchronized(AppLog::class.java) {
            if (!r.a(
                    AppLog.b,
                    "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`"
                )
            ) {
                AppLog.b = true
                // The second condition tests a constant, so this reduces to filling config.h only
                // when it is still empty.
                if (TextUtils.isEmpty(config.h) && !TextUtils.isEmpty("applog_stats")) {
                    config.h = "applog_stats"
                }
                default.init(context, config)
            }
        }
        // Same logged-in test as onPrivacyAgree. Without a token, no user ID is attached to
        // analytics events.
        if (AgentAccount.accessTokenState.value.isNotEmpty()) {
            val userId = AgentAccount.userInfo.userId
            Log.d("VolcanoAppLog", "setUserId: $userId")
            default.setUserUniqueID(userId)
        }

        // 初始化崩溃监控与 APM
        val context1 = agentApplication
        // Crash monitoring is built with autoStart(true), and start() is still called explicitly
        // on the result. The safe call covers init returning null, which would skip starting.
        val builder = MonitorCrash.Config.app("YOUR_APM_AID")
            .token("YOUR_APM_TOKEN")
            .channel("office")
            .dynamicParams(AgentApm.getVolcanoDynamicParams())
            .customData(DebugUserDataProvider())
            .pageViewTags(mapOf("debug" to "${AgentEnvConfig.isDebugEnv()}"))
            .exitType(ExitType.ALL)
            .debugMode(AgentEnvConfig.isDebugEnv())
            .enableApmPlusLog(true)
            .crashProtect(true)
            .autoStart(true)
        val manager = MonitorCrash.init(context1, builder.build())
        manager?.start()

        val context2 = agentApplication
        // ApmInsight gets the same aid, token and channel as the crash monitor. It must be init-ed
        // with the context before start receives the built config.
        val xAligoBuilder = ApmInsightInitConfig.builder()
            .aid("YOUR_APM_AID")
            .token("YOUR_APM_TOKEN")
            .channel("office")
            .debugMode(AgentEnvConfig.isDebugEnv())
            .setDynamicParams(AgentApmInitApmInsightBuilder())
            .enableLogRecovery(true)
            .enableAPMPlusLocalLog(true)
        ApmInsight.getInstance().init(context2)
        ApmInsight.getInstance().start(xAligoBuilder.build())

        VLog.init(context2, 20)

        //初始化下载器
        FileDownloadHelper.holdContext(agentApplication.applicationContext)
        // The FlySDK grant is submitted on every call, before the MobPush guard below, so it is
        // not skipped by the early return.
        FlySDK.submitPolicyGrantResult(true)

        // 初始化 MobPush SDK
        val context4 = agentApplication
        // The early return ends thirdPartyInit, which is safe here only because the push setup is
        // the last step.
        if (MobPushManager.isInitialized()) {
            VLOG.i("MobPushManager", "MobPush has been initialized", true)
            return
        }

        // setInitialized(true) runs only after every push step succeeds. If any step throws, the
        // flag stays false and the next call tries the whole sequence again.
        try {
            // 提交用户是否同意隐私政策的结果
            MobSDK.submitPolicyGrantResult(true)
            MobPush.startNotificationMonitor()
            // 获取注册ID
            MobPushManager.fetchRegistrationId()
            // 添加推送接收器
            MobPushManager.addPushReceiver()

            // 更新初始化状态
            MobPushManager.setInitialized(true)
            VLOG.i("MobPushManager", "MobPush initialized successfully", true)
        } catch (e: Exception) {
            // Failures are logged and swallowed, so startup and navigation continue without push.
            VLOG.e("MobPushManager", "MobPush initialization failed: ${e.message}", e)
        }

    }

    /**
     * Called from init with an empty deeplink. It can also be called again with a real deeplink,
     * which reruns the whole consent path when consent is already stored.
     */
    fun checkPrivacy(deeplink: String) {
        val isPrivacyRead = MMKVManagerCore.decodeBool("privacy_state", false)

        // 隐私协议已经同意
        if (isPrivacyRead) {
            onPrivacyAgree(deeplink)
        } else {
            // 隐私协议未弹
            intent.showPrivacyDialog.value = true
        }
    }

    /**
     * Runs during construction, so an already-consented user's SDK setup and navigation start as
     * soon as the ViewModel is created, before any UI is composed.
     */
    init {
        checkPrivacy("")
    }
}
