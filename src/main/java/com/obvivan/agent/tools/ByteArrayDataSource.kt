/*
 * Implements ExoPlayer's DataSource, where open and read both throw, close and listener
 * registration do nothing, and the response headers are empty.
 */
package com.obvivan.agent.tools

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener

internal class ByteArrayDataSource : DataSource {
    private var uri: Uri? = null

    override fun addTransferListener(transferListener: TransferListener) = Unit

    override fun open(dataSpec: DataSpec): Long {
        val bytes = dataSpec.httpBody
        // The URI is stored before the throw, so getUri reports it even after open fails.
        this.uri = dataSpec.uri
        // 没有可读取的数据
        throw NullPointerException()
    }
    override fun getUri(): Uri? {
        return uri
    }
    override fun close() = Unit

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // 没有可读取的数据
        throw NullPointerException()
    }
    override fun getResponseHeaders(): Map<String, List<String>> = emptyMap()
}
