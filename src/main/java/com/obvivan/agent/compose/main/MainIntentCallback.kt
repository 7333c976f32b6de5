/*
 * Runs one of two actions on a MainIntent, chosen by kind: 0 hides the notice and returns Unit,
 * and any other kind returns the notice text.
 */
package com.obvivan.agent.compose.main

import com.obvivan.agent.compose.main.viewmodel.DownloadState
import com.obvivan.agent.compose.main.viewmodel.MainIntent

class MainIntentCallback(
    val intent: MainIntent,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                intent.isNoticeVisible.value = false
                return Unit
            }

            else -> {
                // While downloading, tabIndex is appended as a percentage: text "Updating" with
                // tabIndex 42 gives "Updating 42%".
                return if (intent.downloadState.value == DownloadState.StateDownloading) {
                    "${intent.noticeText.value} ${intent.tabIndex.value}%"
                } else {
                    intent.noticeText.value
                }
            }
        }
    }
}
