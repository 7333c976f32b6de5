/*
 * Turns image payloads from text into bytes. decodeDataUrl sends data: strings through
 * parseDataUrl, which splits the header from the payload and requires a base64 marker. Any other
 * non-blank text is decoded directly as Base64. Every failure path logs the error and yields an
 * empty array, never null or an exception.
 */
package com.obvivan.agent.util

import com.obvivan.agent.capacity.vlog.VLOG
import kotlin.io.encoding.Base64

/**
 * Data URL解码工具类
 */
@OptIn(kotlin.io.encoding.ExperimentalEncodingApi::class)
object DataUrlHelper {

    /**
     * 解码Data URL到字节数组
     * 支持格式：
     * 1. data:image/png;base64,iVBORw0KGgo... (标准Data URL)
     * 2. 纯Base64字符串 (不包含data:前缀)
     */
    fun decodeDataUrl(input: String): ByteArray {
        // Callers must treat an empty array as failure, since blank input, invalid data URLs and
        // bad Base64 all produce it.
        return when {
            input.isBlank() -> ByteArray(0)
            // A data URL without a ;base64 marker is reported invalid here and decodes to an empty
            // array.
            input.startsWith("data:") -> parseDataUrl(input).let { info ->
                if (info.isValid) {
                    try {
                        // Malformed Base64 text makes decode throw, which is logged and mapped to
                        // an empty array.
                        Base64.decode(info.base64Data)
                    } catch (e: Exception) {
                        VLOG.e("DataUrlHelper", "Base64解码失败: ${e.message}",true)
                        ByteArray(0)
                    }
                } else {
                    ByteArray(0)
                }
            }
            else -> try {
                // 假设是纯Base64字符串
                Base64.decode(input)
            } catch (e: Exception) {
                VLOG.e("DataUrlHelper", "纯Base64解码失败: ${e.message}",true)
                ByteArray(0)
            }
        }
    }

    /**
     * 解析Data URL信息
     */
    private fun parseDataUrl(dataUrl: String): DataUrlInfo {
        if (dataUrl.isBlank()) {
            return DataUrlInfo(false, "", "")
        }
        if (!dataUrl.startsWith("data:")) {
            return DataUrlInfo(false, "", "")
        }
        return try {
            // 分割格式：data:[<mediatype>][;base64],<data>
            val parts = dataUrl.split(",", limit = 2)
            // Splitting at the first comma only keeps the payload in one piece. A string like
            // data:image/png with no comma is rejected.
            if (parts.size != 2) {
                return DataUrlInfo(false, "", "")
            }

            val header = parts[0]
            val base64Data = parts[1]

            // 解析头部：data:[<mediatype>][;base64]
            val headerParts = header.replace("data:", "").split(";")
            // For data:image/png;base64,AAAA, the header parts are image/png and base64, so
            // mimeType is image/png and the payload is AAAA.
            val mimeType = if (headerParts.isNotEmpty()) headerParts[0] else ""

            // 检查是否包含base64标识
            val isBase64 = headerParts.any { it.lowercase() == "base64" }

            // The marker is matched case-insensitively, so ;BASE64 also counts.
            if (isBase64) {
                DataUrlInfo(true, mimeType, base64Data)
            } else {
                DataUrlInfo(false, mimeType, "")
            }
        } catch (e: Exception) {
            VLOG.e("DataUrlHelper", "解析Data URL失败: ${e.message}",true)
            DataUrlInfo(false, "", "")
        }
    }

    /**
     * isValid is true only when a base64 payload was found; base64Data is empty otherwise.
     */
    data class DataUrlInfo(
        val isValid: Boolean,
        val mimeType: String,
        val base64Data: String
    )
}
