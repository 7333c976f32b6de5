/*
 * Builds a DisposableEffect result whose disposal only writes a debug log line.
 */
package com.obvivan.agent.compose.chat2

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult

internal fun LaunchTaskDisposeEffect(): DisposableEffectResult =
   object : DisposableEffectResult {
        override fun dispose() {
            Log.d("LaunchTaskScreen", "dispose")
        }
    }
