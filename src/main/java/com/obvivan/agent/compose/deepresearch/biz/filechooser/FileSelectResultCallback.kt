/*
 * Receives picker results for the request activity and takes persistable read permission on each
 * returned URI, so the app keeps read access beyond this activity. It then passes the same list to
 * finishWithResult. Mode 0 marks the image picker and any other mode the document picker.
 */
package com.obvivan.agent.compose.deepresearch.biz.filechooser

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.obvivan.agent.capacity.vlog.VLOG

class FileSelectResultCallback(
    private val activity: DeepResearchFileChooserRequestActivity,
    private val mode: Int
) : ActivityResultCallback<List<Uri>> {
    override fun onActivityResult(result: List<Uri>) {
        when (mode) {
            0 -> {
                VLOG.i(DeepResearchFileChooserRequestActivity.TAG, "setPictureUris()-->result:$result", true)
                // A cancelled picker returns an empty list, which skips this loop and still
                // finishes with an empty result.
                result.forEach { uri ->
                    activity.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.finishWithResult(result)
            }
            else -> {
                VLOG.i(DeepResearchFileChooserRequestActivity.TAG, "selectFileUris()-->result:$result", true)
                result.forEach { uri ->
                    activity.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.finishWithResult(result)
            }
        }
    }
}
