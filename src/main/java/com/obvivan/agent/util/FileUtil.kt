/*
 * Deletes a file or a whole directory tree depth-first. Failures are logged rather than thrown.
 */
package com.obvivan.agent.util

import android.util.Log
import java.io.File

object FileUtil {
    private const val TAG = "FileUtil"

    fun deleteRecursively(fileOrDirectory: File?): Boolean {
        fileOrDirectory?.let { file ->
            if (file.exists()) {
                // 如果是目录，先递归删除子文件
                if (file.isDirectory) {
                    // Children go first because File.delete fails on a non-empty directory. Their
                    // individual results are ignored.
                    file.listFiles()?.forEach { child ->
                        deleteRecursively(child)
                    }
                }
                // 最后删除文件或空目录
                val success = file.delete()
                if (!success) {
                    Log.d(TAG, "删除失败: ${file.absolutePath}")
                }
                // The result reflects only the top-level delete; it is false whenever a child
                // could not be removed.
                return success
            } else {
                Log.d(TAG, "文件或目录不存在: ${file.absolutePath}")
            }
        } ?: run {
            Log.d(TAG, "文件对象为空")
        }
        // A null or missing path counts as failure.
        return false
    }
}
