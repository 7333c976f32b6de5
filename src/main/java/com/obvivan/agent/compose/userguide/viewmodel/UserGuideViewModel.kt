/*
 * Drives the user-guide flow. handleEvents starts one collector over the event flow and maps each
 * event to a settings page, a navigation call through GlobalNavController, or a permission
 * recheck. The permission getters are read on demand and copied into the shared UserGuideIntent by
 * refreshPermissionState, and the screen observes that intent. When both flags hold on the main
 * screen's resume, the view model navigates to the main destination.
 */
package com.obvivan.agent.compose.userguide.viewmodel

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.userguide.ui.UserGuideNavDestination
import com.obvivan.agent.util.PermissionUtil
import kotlinx.coroutines.flow.Flow

class UserGuideViewModel(
    private val globalNavAction: GlobalNavController
) : BaseViewModel<UserGuideIntent>() {
    /**
     * This single state instance is returned on every handleEvents call, so recompositions keep
     * seeing the same MutableState objects.
     */
    val intent = UserGuideIntent()
    
    private val finishCallback = mutableStateOf<() -> Unit>({})

    @Composable
    override fun handleEvents(flow: Flow<Event>): UserGuideIntent {
        // Keyed on Unit, so the collector is launched once when the composable enters composition
        // and is cancelled when it leaves. Recompositions do not restart it.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is UserGuideEvent.RequestAcPermission -> {
                        PermissionUtil.openAccessibilitySettings()
                    }
                    is UserGuideEvent.RequestFloatingPermission -> {
                        // Open the system overlay permission page for this app
                        val context = agentApplication
                        // The package: URI scopes the overlay settings page to this app instead of
                        // the list of all apps.
                        val settingsIntent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.packageName)
                        )
                        // Needed because the activity is started from the application context,
                        // which has no task of its own.
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(settingsIntent)
                    }
                    is UserGuideEvent.AcPermissionGuide -> {
                        globalNavAction.navigate(UserGuideNavDestination.AcPermissionGuide)
                    }
                    is UserGuideEvent.FloatingPermissionGuide -> {
                        globalNavAction.navigate(UserGuideNavDestination.FloatingPermissionGuide)
                    }
                    is UserGuideEvent.PermissionCompleted -> {
                        onPermissionCompleted()
                    }
                    is UserGuideEvent.UserGuidePopBack -> {
                        globalNavAction.popBack()
                    }
                    is UserGuideEvent.MainScreenResume -> {
                        // Refresh first so the check below and the observing screen use the
                        // current grant state, not values left from an earlier resume.
                        refreshPermissionState()
                        if (intent.acPermissionState.value && intent.floatingPermissionState.value) {
                            onPermissionCompleted()
                        }
                    }
                    is UserGuideEvent.AcScreenResume -> {
                        if (acPermissionState) {
                            globalNavAction.popBack()
                        }
                    }
                    is UserGuideEvent.FloatingScreenResume -> {
                        if (floatingPermissionState) {
                            globalNavAction.popBack()
                        }
                    }
                }
            }
        }
        return intent
    }
    
    fun onPermissionCompleted() {
        globalNavAction.navigate(MainNavDestination.Main)
    }

    fun refreshPermissionState() {
        intent.acPermissionState.value = acPermissionState
        intent.floatingPermissionState.value = floatingPermissionState
    }

    fun initCallbacks(onFinish: () -> Unit) {
        finishCallback.value = onFinish
    }

    val acPermissionState: Boolean get() {
        return false
    }

    val floatingPermissionState: Boolean get() {
        // Queried on every read, so it reflects a grant made in system settings while the app was
        // in the background.
        return Settings.canDrawOverlays(agentApplication)
    }
}
