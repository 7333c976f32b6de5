/*
 * Turns a blob download into a shared file. The base64 payload of a DeepResearchBlobInfo is
 * decoded and written to its file path on the IO dispatcher, then the system share chooser is
 * opened on the main thread. The steps run in order, and any failure (invalid info, null decode,
 * empty path or data, write error) ends the call with at most a log entry. Writing replaces
 * whatever already exists at the path. The class keeps no state between calls.
 */
package com.obvivan.agent.compose.deepresearch.biz.download

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.getAgentApplication
import com.obvivan.agent.compose.deepresearch.data.DeepResearchBlobInfo
import com.obvivan.agent.util.FileUtil
import com.obvivan.agent.util.startActivitySafely
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeepResearchBlobFileDownloadHandler {

    /**
     * 处理blob类型的文件下载
     */
    suspend fun handleBlobFileDownload(info: DeepResearchBlobInfo) {
        // Invalid info is dropped without logging.
        if (!info.valid()) {
            return
        }

        withContext(Dispatchers.IO) {
            val decodeBytes = info.getBase64DecodeData()
            VLOG.c(TAG, "handleBlobFileDownload()-->data size:${decodeBytes?.size}", true)

            if (decodeBytes == null) {
                VLOG.c(TAG, "handleBlobFileDownload()-->decodeBytes is null, check log!", true)
                return@withContext
            }

            // 保存下载文件
            val filePath = info.getFilePath()
            val blobFileSaveFileSuccess = saveFile(filePath, decodeBytes)

            // The share panel opens only after a successful write, so the chooser never points at
            // a missing or partial file.
            if (blobFileSaveFileSuccess) {
                val blobFileUrl = info.getFilePath()
                val blobFileSuffix = info.fileSuffix

                // Starting the chooser activity is done from the main dispatcher, after the IO
                // work is finished.
                withContext(Dispatchers.Main) {
                    openSystemSharePanel(
                        blobFilePath = blobFileUrl,
                        blobFileSuffix = blobFileSuffix
                    )
                }
            }
        }
    }


    /**
     * 打开系统分享面板
     */
    private fun openSystemSharePanel(blobFilePath: String, blobFileSuffix: String?): Boolean {
        val context = getAgentApplication()

        // 获取文件 URI
        val uri = FileProvider.getUriForFile(context, "com.obvivan.agent.fileprovider", File(blobFilePath))

        val suffix = MimeTypeMap.getSingleton().getMimeTypeFromExtension(blobFileSuffix)
        // For example, suffix "pdf" gives "application/pdf", while an unknown suffix falls back to
        // the wildcard type.
        val mediaUriFileType = suffix ?: "*/*"
        VLOG.a(
            TAG,
            "openSystemSharePanel()-->blobFileMimeType:$mediaUriFileType, blobFileUrl:$uri",
            true
        )

        val share = Intent(Intent.ACTION_SEND).apply {
            type = mediaUriFileType
            putExtra(Intent.EXTRA_STREAM, uri)
            // 添加这一行确保目标应用有权限读取文件
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(share, null).apply {
            // Needed because the context is the application context, not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return context.startActivitySafely(chooser)
    }

    private fun saveFile(filePath: String, fileData: ByteArray): Boolean {
        VLOG.a(TAG, "saveFile()-->filePath:$filePath", true)

        // A zero-byte blob is rejected here, so nothing is saved or shared for it.
        if (filePath.isEmpty() || fileData.isEmpty()) {
            VLOG.c(TAG, "saveFile()-->filePath or fileData is empty", true)
            return false
        }
        val success = writeFileData(filePath, fileData)
        VLOG.a(TAG, "saveFile()-->${if (success) "success" else "fail"}, filePath:$filePath", true)
        return success
    }

    /**
     * 将数据写入文件，已存在的文件会先被删除
     */
    private fun writeFileData(filePath: String, fileData: ByteArray): Boolean {
        VLOG.a("FileUtil", "saveFile()-->filePath:$filePath, data size:${fileData.size}", true)
        if (filePath.isEmpty() || fileData.isEmpty()) {
            return false
        }
        val outputFile: File = createOrGetExistFile(filePath) ?: return false
        // Any exception from opening or writing the stream is caught and turns the result into
        // false.
        val result = runCatching {
            FileOutputStream(outputFile).use { outputStream ->
                outputStream.write(fileData)
                outputStream.flush()
            }
            true
        }
        result.exceptionOrNull()?.let {
            VLOG.b("FileUtil", "saveFile()-->error, check log!", it)
        }
        return result.getOrNull() ?: false
    }

    /**
     * Returns the File to write to, creating missing parent directories for a new path.
     */
    private fun createOrGetExistFile(filePath: String): File? {
        if (filePath.isEmpty()) {
            return null
        }
        var file = File(filePath)
        if (!file.exists()) {
            val parentFile = file.parentFile
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs()
            }
            // The return value of createNewFile is not checked, so a failure surfaces later when
            // the stream is opened.
            file.createNewFile()
        } else {
            if (filePath.isEmpty()) {
                Log.d("FileUtil", "delete()-->filePath is empty")
            } else {
                // An existing entry at the path is deleted recursively, even a directory, and
                // FileOutputStream recreates it as a file.
                FileUtil.deleteRecursively(File(filePath))
            }
            file = File(filePath)
        }
        return file
    }

    companion object {
        private const val TAG = "DeepResearchBlobFileDownloadHandler"
    }
}
