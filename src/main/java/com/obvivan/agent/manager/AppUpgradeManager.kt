package com.obvivan.agent.manager

import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import com.liulishuo.filedownloader.FileDownloader
import com.obvivan.agent.compose.main.viewmodel.MainIntent
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.dialog.UpdateDownloadListener
import com.obvivan.agent.dialog.UpdateVersionDialog
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.startActivitySafely
import java.io.File

/**
 * 应用升级：下载新版安装包并拉起系统安装
 */
class AppUpgradeManager private constructor() {

    companion object {
        private const val TAG = "AppUpgradeManager"
        private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

        @get:JvmName("instanceValue")
        private val instance by lazy { AppUpgradeManager() }

        @JvmStatic
        fun getInstance(): AppUpgradeManager = instance
    }

    /**
     * 下载[url]的安装包，进度与结果显示在[dialog]的下载按钮上（或首页更新弹窗的[intent]）；完成后由监听器调用[installApk]
     */
    fun download(url: String, dialog: UpdateVersionDialog?, intent: MainIntent? = null) {
        val context = KlCore.getAppContext()
        FileDownloader.setup(context)
        // The apk keeps the last path segment of the url as its name, e.g. ".../agent_2.1.0.apk".
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        val targetFile = File(dir, url.substringAfterLast('/').substringBefore('?').ifEmpty { "upgrade.apk" })
        VLOG.info(TAG, "download() url:$url, path:${targetFile.absolutePath}", true)
        FileDownloader.getImpl()
            .create(url)
            .setPath(targetFile.absolutePath)
            .setListener(UpdateDownloadListener(dialog, "下载中", targetFile, intent))
            .start()
    }

    /**
     * 通过 FileProvider（authority 为 包名.fileprovider）把[apkFile]交给系统安装器
     */
    fun installApk(apkFile: File) {
        val context = KlCore.getAppContext()
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, APK_MIME_TYPE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivitySafely(intent)
    }
}
