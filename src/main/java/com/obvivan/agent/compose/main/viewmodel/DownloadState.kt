/*
 * Marks whether a download is idle or in progress.
 */
package com.obvivan.agent.compose.main.viewmodel

sealed class DownloadState {
    data object StateNormal : DownloadState()

    data object StateDownloading : DownloadState()
}
