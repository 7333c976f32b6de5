/*
 * Runs one file request with no UI of its own. The caller puts a method code and file types in the
 * intent. The activity then opens the photo picker, the document picker or the camera. It hands
 * the chosen URIs to the pending receiver in DeepResearchFileChooserHelper and finishes. Every
 * path ends in finishWithResult, which clears that receiver, so each request is answered at most
 * once. Launchers must be registered before STARTED, which is why the lazy launchers are touched
 * in onCreate.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.obvivan.agent.capacity.vlog.VLOG

@StabilityInferred(parameters = 0)
class DeepResearchFileChooserRequestActivity : AppCompatActivity() {

    // ---------------- 图片多选 ----------------
    private val pictureLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(),
        FileSelectResultCallback(activity = this, mode = 0)
    )

    // ---------------- 文件选择 ----------------
    private val documentLauncher by lazy {
        // Lazy registration is only valid because it is first touched from onCreate,
        // before the activity is STARTED.
        registerForActivityResult(
            ActivityResultContracts.OpenMultipleDocuments(),
            FileSelectResultCallback(activity = this, mode = 1)
        )
    }

    // ---------------- 相机 ----------------
    private val cameraHolder by lazy {
        // Creating the holder registers its camera launcher, so the holder must first be touched
        // no later than onCreate.
        DeepResearchFileChooserCamera(this) { uris -> finishWithResult(uris) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start launches a picker. After recreation the picker is already open, and
        // its result arrives at the launchers registered again here.
        if (savedInstanceState == null) {
            handleMethod()
        } else {
            // Register the lazily created launchers again so a pending result is still delivered.
            documentLauncher
            cameraHolder
        }
    }

    private fun handleMethod() {
        val method = intent.getIntExtra(KEY_FILE_UPLOAD_METHOD, -1)
        val fileTypes = intent.getStringArrayExtra(KEY_FILE_TYPES)
        val methodName = when (method) {
            KEY_FILE_UPLOAD_METHOD_CAMERA -> "photo"
            KEY_FILE_UPLOAD_METHOD_PHOTO -> "picture"
            KEY_FILE_UPLOAD_METHOD_FILE -> "file"
            else -> "unknown"
        }
        val fileTypesSize = fileTypes?.size
        // contentToString prints null for a missing array, so this log line works whether or not
        // the extra was sent.
        val fileTypesString = fileTypes.contentToString()
        VLOG.i(TAG, "handleMethod()-->method:$method, methodName:$methodName, fileTypesSize:${fileTypesSize}, fileTypes:${fileTypesString}", true)

        // Every method, the camera included, needs a non-empty type list, and without one the
        // receiver gets null.
        if (fileTypes.isNullOrEmpty()) {
            VLOG.w(TAG, "handleMethod()-->fileTypes is null or empty!", true)
            finishWithResult(null)
            return
        }

        when (method) {
            KEY_FILE_UPLOAD_METHOD_CAMERA -> {
                cameraHolder.launchCameraIfPermissionGranted()
            }
            KEY_FILE_UPLOAD_METHOD_PHOTO -> {
                val request = PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build()
                // The photo picker ignores fileTypes and always asks for images only; its result
                // reaches FileSelectResultCallback with mode 0.
                pictureLauncher.launch(request)
            }
            KEY_FILE_UPLOAD_METHOD_FILE -> {
                // The types become the MIME filters of OpenMultipleDocuments, for example
                // arrayOf("application/pdf").
                documentLauncher.launch(fileTypes)
            }
            else -> {
                finishWithResult(null)
            }
        }
    }

    /**
     * A null result means an unusable request, and an empty list means a cancelled or failed pick.
     * The camera tips are hidden, and the receiver is cleared before finish, so a later call finds
     * nothing to answer.
     */
    fun finishWithResult(result: List<Uri>?) {
        DeepResearchFileChooserHelper.pendingSelectResult?.apply {
            viewModel.handleFileSelectResult(result)
            viewModel.showCameraPermissionTips(false)
        }
        DeepResearchFileChooserHelper.pendingSelectResult = null
        finish()
    }

    companion object {
        const val TAG = "DeepResearchFileChooserRequestActivity"
    }

}
