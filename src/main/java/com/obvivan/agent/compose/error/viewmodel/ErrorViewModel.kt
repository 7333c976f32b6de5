/*
 * Turns error-screen events into actions: it opens the accessibility or overlay permission
 * settings, or it calls the back and feedback callbacks supplied by the host. handleEvents must
 * run inside composition, where a LaunchedEffect collects the event flow, and it returns the
 * shared ErrorIntent state. initCallbacks must be called before any event or refresh arrives,
 * because reading an unset lateinit callback throws.
 */
package com.obvivan.agent.compose.error.viewmodel

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.net.toUri

import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.PermissionUtil
import com.obvivan.agent.util.startActivitySafely

import kotlinx.coroutines.flow.Flow

class ErrorViewModel : BaseViewModel<ErrorIntent>() {

    companion object {
        private const val TAG = "ErrorViewModel"
    }

    lateinit var onBackCallback: () -> Unit

    lateinit var onFeedbackCallback: () -> Unit

    private lateinit var onFinishCallback: () -> Unit

    val intent = ErrorIntent()

    @Composable
    override fun handleEvents(flow: Flow<Event>): ErrorIntent {
        // Keyed on Unit, so collection starts once when this enters composition and is cancelled
        // when it leaves.
        LaunchedEffect(Unit) {
            flow.collect {
                if (it is ErrorEvents.RequestAcPermission) {
                    PermissionUtil.openAccessibilitySettings()
                } else if (it is ErrorEvents.RequestFloatingPermission) {
                    val context = KlCore.getAppContext()
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        "package:${context.packageName}".toUri()
                    )
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    context.startActivitySafely(intent)
                } else if (it is ErrorEvents.BackOrExit) {
                    onBackCallback()
                } else if (it is ErrorEvents.Feedback) {
                    onFeedbackCallback()
                }
            }
        }
        return intent
    }


    /**
     * Call this before events are collected or refreshPermissionState runs.
     */
    fun initCallbacks(onBackCallback: () -> Unit, onFeedbackCallback: () -> Unit, onFinishCallback: () -> Unit) {
        this.onBackCallback = onBackCallback
        this.onFeedbackCallback = onFeedbackCallback
        this.onFinishCallback = onFinishCallback
    }

    /**
     * 刷新权限状态
     */
    fun refreshPermissionState() {
        Log.d(TAG, "refreshPermissionState")
        // Re-reads the overlay permission from the system; the finish callback fires only when
        // both flags are true.
        intent.floatingState.value = Settings.canDrawOverlays(KlCore.getAppContext())
        if (intent.acState.value && intent.floatingState.value) {
            onFinishCallback()
            return
        }
    }
}
