package com.obvivan.agent.util

import java.io.File

/**
 * @describe: 应用缓存清理
 */
object AppCacheUtils {

    /**
     * 删除[dir]下的所有文件与子目录，[dir]本身保留
     */
    fun clearCache(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
