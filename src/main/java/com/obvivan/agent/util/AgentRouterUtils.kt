package com.obvivan.agent.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvivan.agent.R
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.web.WebActivity

object AgentRouterUtils {

    fun openWebPage(
        title: String,
        url: String,
        rightTitle: String = "",
        rightUrl: String = "",
        useAltColor: Boolean = false,
        syncLoginStatus: Boolean = false
    ) {
        val context: Context = KlCore.getAppContext()
        val rightColorRes = if (useAltColor) {
            R.color.agent_anticlockwise_rotationcw
        } else {
            R.color.agent_base
        }

        // An empty url starts nothing, so the color chosen above goes unused.
        if (url.isEmpty()) {
            return
        }

        val intent = Intent(context, WebActivity::class.java).apply {
            val extras = Bundle().apply {
                putString("key_url", url)
                putString("key_title", title)
                putString("key_right_title", rightTitle)
                putString("key_right_url", rightUrl)
                // This passes the color resource id, not a resolved color value.
                putInt("key_right_color", rightColorRes)
                putBoolean("key_support_go_back", true)
                putBoolean("key_sync_login_status", syncLoginStatus)
            }
            putExtra("key_bundle", extras)
            // The app context is not an Activity, so starting an activity from it needs NEW_TASK.
            // CLEAR_TOP drops anything above an existing WebActivity in that task.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        context.startActivitySafely(intent)
    }
}
