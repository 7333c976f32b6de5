/*
 * Models the payloads the network layer accepts as a closed set: PCM audio held in a File, an
 * Android Bitmap, or XML text, each carrying a fileName, so callers can match on every case.
 */
package com.obvivan.agent.capacity.ktor

import java.io.File

sealed class AgentNetSupportedFile {

    data class PCM(
        val fileName: String,
        val file: File,
    ) : AgentNetSupportedFile()

    data class Bitmap(
        val fileName: String,
        val bitmap: android.graphics.Bitmap
    ) : AgentNetSupportedFile()

    data class Xml(
        val fileName: String,
        val xml: String
    ) : AgentNetSupportedFile()
}
