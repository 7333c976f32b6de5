/*
 * Opens the system accessibility settings screen from the app context.
 */
package com.obvivan.agent.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.obvivan.agent.tools.KlCore

object PermissionUtil {

    fun openAccessibilitySettings() {
        val context: Context = KlCore.getAppContext()
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // A non-Activity context must add FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
