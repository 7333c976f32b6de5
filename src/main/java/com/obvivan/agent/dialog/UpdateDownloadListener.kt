/*
 * Relays FileDownloader callbacks for an app update to two optional targets: the update dialog's
 * download button and a MainIntent. progress turns byte counts into a percent for both targets.
 * completed and error both reset the button to the "upgrade now" text and set the intent back to
 * StateNormal. completed then hands targetFile to AppUpgradeManager for installation, while error
 * shows a failure toast and logs the throwable. pending, paused, retry and warn only log.
 */
package com.obvivan.agent.dialog

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.obvivan.agent.R
import com.obvivan.agent.compose.main.viewmodel.DownloadState
import com.obvivan.agent.compose.main.viewmodel.MainIntent
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.manager.AppUpgradeManager
import com.obvivan.agent.tools.CommonToast
import com.obvivan.agent.tools.KlCore
import java.io.File

/**
 * Every callback writes to dialog.binding, so the dialog's view must already exist when
 * downloading starts; with [intent] (home's update dialog) they write its download state instead.
 */
class UpdateDownloadListener(val dialog: UpdateVersionDialog?, val title: String, val targetFile: File, val intent: MainIntent? = null) : FileDownloadListener() {
    // pending
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        VLOG.info("UpdateVersionDialog", "pending()", true)
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        VLOG.info("UpdateVersionDialog", "progress() 已经下载:$soFarBytes 全部大小:$totalBytes", true)
        // The float division avoids integer division, which would stay 0 until the download
        // finished: 5,000,000 of 20,000,000 bytes gives 0.25, then 25. With totalBytes 0,
        // Float.toInt maps NaN to 0 and Infinity to Int.MAX_VALUE.
        val percent = (100 * (soFarBytes.toFloat() / totalBytes)).toInt()
        dialog?.binding?.downloadButton?.setProgress(percent, title)
        // tabIndex carries the percent that DownloadProgressDrawer uses for the gradient width,
        // and noticeText is rewritten to the title on every tick.
        intent?.apply { noticeText.value = title; tabIndex.value = percent }
    }

    override fun completed(task: BaseDownloadTask?) {
        VLOG.info("UpdateVersionDialog", "completed()", true)
        // update state to idle text
        dialog?.binding?.downloadButton?.state = 0
        dialog?.binding?.downloadButton?.setCurrentText(KlCore.getAppContext().getString(R.string.setup_upgrade_now))
        intent?.apply { noticeText.value = KlCore.getAppContext().getString(R.string.setup_upgrade_now); downloadState.value = DownloadState.StateNormal }
        // Installation starts only here, after both the button and the intent have been reset.
        AppUpgradeManager.getInstance().installApk(targetFile)
    }

    // paused
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        VLOG.info("UpdateVersionDialog", "paused()", true)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable) {
        // update state to idle text
        dialog?.binding?.downloadButton?.state = 0
        dialog?.binding?.downloadButton?.setCurrentText(KlCore.getAppContext().getString(R.string.setup_upgrade_now))
        intent?.apply { noticeText.value = KlCore.getAppContext().getString(R.string.setup_upgrade_now); downloadState.value = DownloadState.StateNormal }
        // No install on failure; the user gets the upgrade-failure string as a toast.
        val tip = KlCore.getAppContext().getString(R.string.setup_upgrade_fail)
        CommonToast.show(tip)
        VLOG.error("UpdateVersionDialog", "error() ", e)
    }

    // retry
    override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {
        VLOG.warn("UpdateVersionDialog", "retry(),retryingTimes:$retryingTimes,soFarBytes:$soFarBytes", true)
    }

    // warn: the same task is already running
    override fun warn(task: BaseDownloadTask?) {
        VLOG.warn("UpdateVersionDialog", "warn()", true)
    }
}
