/*
 * Creates no data source: every call throws a NullPointerException with the message data.
 */
package com.obvivan.agent.tools

import com.google.android.exoplayer2.upstream.DataSource

internal class ByteArrayDataSourceFactory : DataSource.Factory {
    override fun createDataSource(): DataSource {
        // 没有设置音频数据，创建总是失败
        throw NullPointerException("data")
    }
}
