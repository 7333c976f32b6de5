/*
 * Sends the error activity's task to the background instead of finishing the activity.
 */
package com.obvivan.agent.compose.error

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 返回按钮的点击
 *
 */
internal fun ComposeErrorActivity.backClickProcess() {
    lifecycleScope.launch {
        moveTaskToBack(true)
    }
}
