/*
 * On back press, reports a denied result to the activity's permission callback, if one is set,
 * then finishes the activity.
 */
package com.obvivan.agent.capacity.permission

import androidx.activity.OnBackPressedCallback

class ActivityBackPressedCallback(private val activity: PermissionRequestActivity) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        activity.callback?.onResult(false)
        activity.finish()
    }
}
