/*
 * Opens a URL in whichever external app handles ACTION_VIEW for it. When no app resolves, it shows
 * an error toast instead, and any thrown failure is logged rather than passed on.
 */
package com.obvivan.agent.capacity.hybrid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.net.toUri

import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.util.ToastViewUtils

/**
 * 混合开发-用系统浏览器打开
 */
object AgentSystemBrowserHandler {

    /**
     * 用系统浏览器打开
     */
    fun openBySystemBrowser2(context: Context, url: String) {

        kotlin.runCatching {

            VLOG.log("AgentSystemBrowserHandler", "openBySystemBrowser()-->url:$url", logToFile = true)

            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Checking resolution first avoids ActivityNotFoundException for URIs that no
            // installed app handles; the toast covers that case.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                //不能开启Activity
                ToastViewUtils.showToast(
                    Log.ERROR,
                    context.resources.getString(R.string.tips_toast)
                )
            }
        }.onFailure { throwable ->
            VLOG.logError("AgentSystemBrowserHandler", "openBySystemBrowser()-->error, check log!", throwable)
        }
    }



}
