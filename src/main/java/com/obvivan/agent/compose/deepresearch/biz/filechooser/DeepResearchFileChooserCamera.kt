/*
 * Captures one photo for the chooser activity and reports it to onResult as a list of zero or one
 * URI. It first asks for camera permission through AgentPermissions, then launches the TakePicture
 * contract into a FileProvider URI for a cache file. The launcher is registered while this object
 * is constructed, so the object must be created before its activity is started. photoUri is cached
 * by getPhotoUri and read again by handleTakePhotoResult, which ties the launch to the result.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.FileProvider
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.vlog.VLOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

@StabilityInferred(parameters = 0)
class DeepResearchFileChooserCamera(val activity: ComponentActivity, private val onResult: (List<Uri>) -> Unit) {

    /**
     * Stays null until getPhotoUri runs in this instance, and a null value at result time makes
     * the result an empty list.
     */
    private var photoUri: Uri? = null

    companion object {
        private const val TAG = "DeepResearchFileChooserCamera"
    }

    /**
     * A field initializer runs during construction, which meets the rule that activity result
     * registration happens before the activity reaches STARTED.
     */
    private val takePictureLauncher = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        handleTakePhotoResult(success)
    }

    private fun getPhotoUri(): Uri {
        if (photoUri == null) {
            // Every capture writes to this same cache file, so each new photo replaces the
            // previous one.
            val photoFile = File(activity.cacheDir, "avatar_new.jpg")
            // The authority must match a FileProvider declared for packageName plus ".provider",
            // or getUriForFile cannot build the URI.
            photoUri = FileProvider.getUriForFile(
                        activity,
                        "${activity.applicationContext.packageName}.provider",
                        photoFile
            )
        }
        return photoUri!!
    }

    fun launchCameraIfPermissionGranted() {
        requestCameraPermission { hasPermission ->
            if (hasPermission) {
                takePictureLauncher.launch(getPhotoUri())
            } else {
                // A denied permission still answers the caller with an empty list, so the activity
                // can finish.
                onResult.invoke(emptyList())
            }
        }
    }

    private fun requestCameraPermission(callback: (Boolean) -> Unit) {
        AgentPermissions.requestCameraPermission(object : PermissionCallback {
            override fun onGranted() {

            }

            override fun onPermissionRequested(permission: String) {
            }

            override fun onCancel() {

            }

            // Only this override passes the outcome to the caller, and the other overrides take no
            // action.
            override fun onResult(granted: Boolean) {
                VLOG.w(TAG, "requestCameraPermission()-->hasPermission:$granted", true)
                callback.invoke(granted)
            }

            override fun onError(message: String) {
                super.onError(message)
            }

            override fun onShowRationale(permission: String) {

            }

            override fun onPermissionDenied(permission: String) {

            }
        })
    }

    private fun handleTakePhotoResult(success: Boolean) {
        VLOG.i(TAG, "handleTakePhotoResult()-->success:$success", true)
        // A failed or cancelled capture, or a missing photoUri, leads to an empty list.
        val uri = if (success) photoUri else null
        if (uri == null) {
            onResult.invoke(emptyList())
            return
        }
        // The content resolver query runs on IO, and the answer is posted back to Main before
        // onResult runs.
        CoroutineScope(Dispatchers.IO).launch {
            delay(0)
            // 查询拍照文件大小，大小为 0 视为空文件
            val fileSizeQueried = activity.applicationContext.contentResolver.query(
                uri,
                arrayOf(android.provider.OpenableColumns.SIZE),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                    // A missing column or an empty cursor gives -1 and a null cursor gives null,
                    // and neither counts as empty. Only a size of exactly 0 drops the photo: a
                    // size of 0 gives an empty list, while 2048 or -1 gives listOf(uri).
                    if (index != -1) cursor.getLong(index) else -1
                } else -1
            }
            val fileEmpty = fileSizeQueried == 0L
            VLOG.i(TAG, "handleTakePhotoResult()-->fileEmpty:$fileEmpty", true)
            launch(Dispatchers.Main) {
                onResult.invoke(if (fileEmpty) emptyList() else listOf(uri))
            }
        }
    }
}
