/*
 * Launches the capture intent passed in its extras. Once that activity returns any result, it
 * calls the media-projection callback stored under the intent's code and finishes. A missing code,
 * callback or capture intent makes it finish at once without calling anything.
 */
package com.obvivan.agent.capacity.permission

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class MediaProjectionRequestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        val code = intent.getIntExtra("code", -1)
        // API 33 and up use the typed getter. Older releases use the untyped one, where the safe
        // cast turns a non-Intent value into null.
        val capture: Intent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("capture", Intent::class.java)
            } else {
                intent.getParcelableExtra("capture") as? Intent
            }

        val callback = PermissionRequestHelper.mediaProjectionCallbacks[code]

        if (code == -1 || callback == null || capture == null) {
            finish()
            return
        }

        val mediaProjectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback.onProjectionResult()
            finish()
        }
        mediaProjectionLauncher.launch(capture)
    }
}
