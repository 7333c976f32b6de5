/*
 * Tracks the most recently resumed Activity. setLifecycleCallbacks must be called with the
 * Application before tracking starts. Each onActivityResumed then stores that activity through
 * setCurrentActivity.
 */
package com.obvivan.agent.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 添加 Activity 生命周期工具类，用于获取当前 Activity
 */
object LifecycleUtils {
    /**
     * A weak reference avoids keeping a finished activity alive. It is null until the first resume
     * or manual set.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Callers must check both the reference and its get() result, since the activity may already
     * have been collected.
     */
    fun getCurrentActivity(): WeakReference<Activity>? {
        return currentActivity
    }

    fun setCurrentActivity(activity: Activity) {
        // Clearing the old reference makes anyone still holding it see null instead of a stale
        // activity.
        currentActivity?.clear()
        currentActivity = WeakReference(activity)
    }

    fun setLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                // Resume is used because it marks the activity now in the foreground.
                setCurrentActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }
        })
    }
}
