/*
 * Holds a file received as a name, a suffix and Base64 text. It decodes the bytes and maps the
 * file to a path in the app's external Downloads folder. valid() requires all three fields and a
 * usable local file name.
 */
package com.obvivan.agent.compose.deepresearch.data

import android.os.Environment
import android.util.Base64
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.getAgentApplication
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.File

@Serializable
data class DeepResearchBlobInfo(
    @SerialName("file_name")
    val fileName: String = "",
    @SerialName("file_suffix")
    val fileSuffix: String = "",
    @SerialName("file_encode_data")
    val fileBase64EncodeData: String = ""
) {
    fun getBase64DecodeData(): ByteArray? {
        if (fileBase64EncodeData.isEmpty()) return null
        return try {
            Base64.decode(fileBase64EncodeData, Base64.DEFAULT)
        } catch (e: Throwable) {
            VLOG.b("DeepResearchBlobInfo", "decode base64 data failed!", e)
            null
        }
    }

    fun getFilePath(): String {
        val dir = getAgentApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // If the external directory is unavailable, dir is null and the path starts with the text
        // null.
        return "${dir?.absolutePath}/${getLocalFileName()}"
    }

    /**
     * File.name keeps only the last path segment, so fileName ../x with suffix pdf yields x.pdf.
     */
    private fun getLocalFileName(): String = File("$fileName.$fileSuffix").name

    fun valid(): Boolean {
        return fileName.isNotEmpty()
                && fileSuffix.isNotEmpty()
                && fileBase64EncodeData.isNotEmpty()
                && getLocalFileName().let { it.isNotEmpty() && it != "." && it != ".." }
    }
}
