/*
 * Receives one download request's URL, length, user agent, disposition and MIME type; any of the
 * strings may be null.
 */
package com.obvivan.agent.capacity.hybrid.download

/**
 * 文件下载事件处理回调接口。
 */
interface IAgentDownloadHandler {

    fun onFileDownload2(
        url: String?,
        contentLength: Long,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?
    )

}
