/*
 * Runs one runtime permission request for the callback stored under the intent's code. onCreate
 * validates the extras and re-checks grants, and the system result is mapped to callback events.
 * Every path ends in finish, which also fires onCancel and removes the pending entry.
 */
package com.obvivan.agent.capacity.permission

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class PermissionRequestActivity : AppCompatActivity() {
    /**
     * Read by ActivityBackPressedCallback. It is null when the code has no stored callback.
     */
    var callback: PermissionCallback? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        val code = intent.getIntExtra("code", -1)
        val permissions = intent.getStringArrayExtra("permissions")
        callback = PermissionRequestHelper.pendingCallbacks[code]

        // This early exit still goes through the overridden finish, so a callback that was found
        // receives onCancel.
        if (code == -1 || permissions == null || permissions.isEmpty() || callback == null) {
            finish()
            return
        }

        // 双重检查：确保权限确实未授予
        if (PermissionUtils.arePermissionsGranted(this, permissions)) {
            callback?.onGranted()
            finish()
            return
        }

        try {
            ActivityCompat.requestPermissions(this, permissions, code)
        } catch (e: Exception) {
            callback?.onError(permissions.toString())
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // 注册返回事件
        onBackPressedDispatcher.addCallback(this, ActivityBackPressedCallback(this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            callback?.let {
                // Empty grant results, as when the request is interrupted, count as denial. For
                // example, two permissions with one denied: the loop visits every requested
                // permission, sending onShowRationale or onPermissionDenied, and then sends
                // onResult(false).
                if (grantResults.isNotEmpty() && grantResults.all { result -> result == PackageManager.PERMISSION_GRANTED }) {
                    it.onGranted()
                    it.onResult(true)
                } else {
                    for (permission in permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            it.onShowRationale(permission)
                        } else {
                            it.onPermissionDenied(permission)
                        }
                    }
                    it.onResult(false)
                }
            }
        } finally {
            // Runs even if a callback throws, so the activity closes either way.
            finish()
        }
    }

    /**
     * Reached from every exit path, including after a result has been delivered, so callbacks
     * receive onCancel after onResult too.
     */
    override fun finish() {
        try {
            callback?.onCancel()
            PermissionRequestHelper.pendingCallbacks.remove(intent.getIntExtra("code", -1))
        } catch (e: Exception) {
            Log.e("permission", "Finish error", e)
        } finally {
            super.finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Finishing on stop ends the request, with onCancel, once the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
