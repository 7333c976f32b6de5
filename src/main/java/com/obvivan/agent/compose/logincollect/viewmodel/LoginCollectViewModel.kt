/*
 * Drives the one-click phone-number login screen. On creation it starts carrier pre-verification
 * and checks notification permission, and handleEvents feeds UI events to LoginEventCollector. A
 * login tap checks the network and privacy consent, then runs the real-time verify. Its callback
 * passes the tokens to the three-argument oneClickLogin, which either stores the account and
 * navigates to the main screen or shows a toast and records a failure. All screen state lives in
 * the LoginIntent taken from the ChatLoginDiManager scope, and the collector and both verify
 * callbacks read and write it through this view model.
 */
package com.obvivan.agent.compose.logincollect.viewmodel

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import cn.fly.verify.FlyVerify
import com.mob.pushsdk.MobPush
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.permission.AgentNotificationPermissionCallback
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.permission.PermissionRequestHelper
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.invite.api.InviteCodeApiPresenter
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.di.ChatLoginDiManager
import com.obvivan.agent.compose.login.tracker.LoginTracker
import com.obvivan.agent.compose.login.viewmodel.LoginIntent
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.LifecycleUtils
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Holds state for the one-click login screen. Pre-verification runs from init and fills the fields
 * asynchronously, so mobPhone and the privacy link stay empty until it completes.
 */
class LoginCollectViewModel(
    internal val globalNavAction: GlobalNavController,
    private val presenter: LoginApiPresenter
) : BaseViewModel<LoginIntent>() {

    /**
     * The scope is fetched once at construction. clear() later closes
     * ChatLoginDiManager.currentScope rather than this field.
     */
    private val chatLoginScope = ChatLoginDiManager.getScope()
    /**
     * This is declared before the init block, so it is already set when oneClickVerify and
     * checkNotificationPermission write to its fields.
     */
    internal val intent: LoginIntent = chatLoginScope.get()
    private val inviteApi: InviteCodeApiPresenter by inject()

    /**
     * Pre-verification is only launched here and finishes later. The permission check runs
     * synchronously, so it may show its panel before the phone number arrives.
     */
    init {
        oneClickVerify()
        checkNotificationPermission()
    }

    /**
     * This is called only from navToMain, after navigation has been requested.
     */
    private fun clear() {
        ChatLoginDiManager.currentScope?.close()
        ChatLoginDiManager.currentScope = null
    }

    /**
     * 登录失败
     */
    private fun loginFailed(resp: AgentBaseResponse<UserInfo>) {
        // A fresh UserInfo() is passed, so the choice between register and login events in
        // loginTracker depends on that object's default firstLogin value.
        val errMsg = resp.message
        ToastViewUtils.showToast(6, errMsg)
        loginTracker(
            UserInfo(),
            isSuccess = false,
            failReason = "code: ${resp.code}, trace:${resp.trace} message: $errMsg"
        )
        VLOG.d(TAG, errMsg, true)
    }

    /**
     * 登录成功
     */
    private fun loginSuccess(data: UserInfo) {
        // Both tokens must be non-empty. If either is missing, nothing is stored, the user stays
        // on this screen, and a failure is tracked with the real data.
        if (data.accessToken.isEmpty() || data.refreshToken.isEmpty()) {
            val msg = "获取登录Token失败，请尝试重新登录"
            ToastViewUtils.showToast(6, msg)
            VLOG.d(TAG, msg, true)
            loginTracker(data, isSuccess = false, "获取登录Token失败")
            return
        }

        // The account and tokens are stored before the push alias, tracking and navigation, so
        // everything after this point sees the logged-in user.
        AgentAccount.setUserInfo(data)
        AgentAccount.accessToken = data.accessToken
        AgentAccount.refreshToken = data.refreshToken

        // 登录成功，设置 pushuid
        MobPush.setAlias(data.userId)

        loginTracker(data, isSuccess = true, failReason = "")

        // Navigation waits until refreshUserInfo returns.
        viewModelScope.launch {
            AgentAccount.refreshUserInfo()
            navToMain()
        }
    }

    /**
     * firstLogin selects the register event instead of the login event. Both are tagged
     * "one_click" and carry the same success flag and reason.
     */
    private fun loginTracker(data: UserInfo, isSuccess: Boolean, failReason: String = "") {
        if (data.firstLogin) {
            LoginTracker.trackRegisterSubmit(
                "one_click",
                failReason = failReason,
                isSuccess = isSuccess
            )
        } else {
            LoginTracker.trackLoginSubmit(
                "one_click",
                failReason = failReason,
                isSuccess = isSuccess
            )
        }
    }

    /**
     * The scope is closed only after navigation is requested, so the intent stays usable until
     * this screen leaves.
     */
    private fun navToMain() {
        globalNavAction.navigateOnLaunch("")
        clear()
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): LoginIntent {
        // The key Unit starts collection once when this enters composition, and it is cancelled
        // when it leaves. The returned intent is the same object the collector mutates.
        LaunchedEffect(Unit) {
            flow.collect(LoginEventCollector(this@LoginCollectViewModel))
        }
        return intent
    }

    private fun oneClickVerify() {
        viewModelScope.launch {
            // The result arrives in OneClickVerifyCallback, which fills mobPhone and the carrier
            // privacy name and link.
            FlyVerify.preVerify(OneClickVerifyCallback(this@LoginCollectViewModel))
        }
    }

    /**
     * The order is network first, then consent. Without consent the dialog opens instead, and
     * PrivacyAgree calls this again. An empty mobPhone means pre-verification has not
     * succeeded.
     */
    internal fun oneClickLogin() {
        if (!NetworkUtil.isNetworkAvailable(agentApplication)) {
            ToastViewUtils.showToast(6, agentApplication.getString(R.string.text_net_work_connect))
            return
        }

        if (intent.isPrivacyChecked.value) {
            if (intent.mobPhone.value.isEmpty()) {
                ToastViewUtils.showToast(6, "一键登录失败")
            } else {
                oneLoginVerify()
            }
        } else {
            intent.showPrivacyDialog.value = true
        }
    }

    private fun oneLoginVerify() {
        viewModelScope.launch {
            // On success, OneLoginVerifyCallback calls the three-argument oneClickLogin with
            // opToken, token and operator.
            FlyVerify.verify(OneLoginVerifyCallback(this@LoginCollectViewModel))
        }
    }

    /**
     * Exchanges the verify tokens for an account. isRequesting is cleared on both paths. A response
     * with null data is treated as a failure.
     */
    internal fun oneClickLogin(
        opToken: String, token: String, operator: String
    ) {
        intent.isRequesting.value = true
        // The first lambda receives a completed response, and the second receives an error
        // response. Only the first can succeed, and only when data is present.
        presenter.oneClickLogin(
            viewModelScope, opToken, token, operator,
            { resp: AgentBaseResponse<UserInfo> ->
                intent.isRequesting.value = false
                val data = resp.data
                if (data != null) {
                    loginSuccess(data)
                } else {
                    loginFailed(resp)
                }
            },
            { resp: AgentBaseResponse<UserInfo> ->
                intent.isRequesting.value = false
                loginFailed(resp)
            }
        )
    }

    /**
     * 检测通知权限面板
     */
    private fun checkNotificationPermission() {
        // With no current activity, the method returns silently and the check is not retried in
        // this code.
        val activity = LifecycleUtils.getCurrentActivity()?.get()
        if (activity == null) {
            return
        }
        val notificationStatus = AgentPermissions.checkPermissionStatus(activity)

        // 若权限已开启，或已经申请过，则不再申请
        if (notificationStatus == AgentPermissions.PermissionStatus.NOT_DETERMINED) {
            // This callback only toggles the panel shown around the system prompt. onGranted and
            // onCancel do nothing.
            val notificationCallback = object : PermissionCallback {
                override fun onGranted() {}

                override fun onPermissionRequested(permission: String) {
                    // 已申请弹窗，这里显示权限面板
                    intent.isShowNotificationDialog.value = true
                }

                override fun onResult(allGranted: Boolean) {
                    // 权限回调，这里隐藏权限面板
                    intent.isShowNotificationDialog.value = false
                }

                override fun onCancel() {}

                override fun onShowRationale(permission: String) {
                    // 记录本次提醒时间
                    AgentAccount.lastSyncTime = System.currentTimeMillis()
                    MMKVManagerCore.encodeLong(
                        key = "permission_notice_remind_time",
                        value = AgentAccount.lastSyncTime
                    )
                }
            }
            // The flag is written before the request and whatever its outcome, including on older
            // Android versions where no prompt is shown.
            MMKVManagerCore.encodeBool(
                "permission_notice_requested",
                true
            )
            //申请通知权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below
                // that, onResult(true) is called directly, which only clears the panel flag.
                PermissionRequestHelper.checkPermission(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    AgentNotificationPermissionCallback(notificationCallback)
                )
            } else {
                notificationCallback.onResult(true)
            }
        }
    }
}
