/*
 * Translates Android lifecycle events into screen-specific events and passes them to a single
 * callback. observerType picks the screen: each type reacts to ON_RESUME, and type 1 also reacts
 * to ON_STOP; all other events are ignored. The callback is invoked with exactly one argument, the
 * event object.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointEvents
import com.obvivan.agent.compose.logincollect.viewmodel.OneLoginEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideEvent
import kotlin.reflect.KFunction

/**
 * 生命周期观察器
 * 负责监听各个页面的生命周期事件并触发相应的回调
 */
class PointLifecycleObserver(
    private val callback: KFunction<*>,
    private val observerType: Int  // 0: MinePointScreen, 1: LoginCollectScreen, 2: Settings, 3: AcPermissionGuide, 4: FloatingPermissionGuide, 其他: UserGuideMain
) : LifecycleEventObserver {
    
    /**
     * The callback is cast from KFunction to a one-argument function type, so it must accept one
     * parameter; the suppression covers that unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Any observerType outside 0 to 4, including negative values, falls through to the
        // UserGuideMain branch.
        when (observerType) {
            0 -> { // MinePointScreen
                when (event) {
                    Lifecycle.Event.ON_RESUME -> (callback as (Any?) -> Any?)(MinePointEvents.OnResume)
                    else -> {}
                }
            }
            1 -> { // LoginCollectScreen
                when (event) {
                    Lifecycle.Event.ON_RESUME -> (callback as (Any?) -> Any?)(OneLoginEvents.LoginCollectScreenResume)
                    // ON_STOP is only forwarded for the login collect screen; for example, type 1
                    // receiving ON_STOP sends OneLoginEvents.OnStop, while type 0 receiving it
                    // does nothing.
                    Lifecycle.Event.ON_STOP -> (callback as (Any?) -> Any?)(OneLoginEvents.OnStop)
                    else -> {}
                }
            }
            2 -> { // Settings
                when (event) {
                    Lifecycle.Event.ON_RESUME -> (callback as (Any?) -> Any?)(SettingsEvents.MainScreenOnResume)
                    else -> {}
                }
            }
            3 -> { // AcPermissionGuide
                when (event) {
                    Lifecycle.Event.ON_RESUME -> (callback as (Any?) -> Any?)(UserGuideEvent.AcScreenResume)
                    else -> {}
                }
            }
            4 -> { // FloatingPermissionGuide
                when (event) {
                    Lifecycle.Event.ON_RESUME -> (callback as (Any?) -> Any?)(UserGuideEvent.FloatingScreenResume)
                    else -> {}
                }
            }
            else -> { // UserGuideMain
                when (event) {
                    Lifecycle.Event.ON_RESUME -> (callback as (Any?) -> Any?)(UserGuideEvent.MainScreenResume)
                    else -> {}
                }
            }
        }
    }
}
