/*
 * Holds one web search result as Compose mutable state, so composables reading a field recompose
 * when it is set, and decodes the icon data URL into a Bitmap on demand.
 */
package com.obvivan.agent.compose.websearch.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.util.DataUrlHelper

data class WebSearchProcessing(
    val url: MutableState<String> = mutableStateOf(""),
    val title: MutableState<String> = mutableStateOf(""),
    val image: MutableState<String> = mutableStateOf(""),
    val text: MutableState<String> = mutableStateOf(""),
    // ! 站点图标 源头就是data url encoded base64 需要base64解码后加载
    val icon: MutableState<String> = mutableStateOf(""),
    val websiteName: MutableState<String> = mutableStateOf(""),
) {

    /**
     * 解码站点图标，解码失败或内容为空时返回 null
     */
    fun getDecodedIcon(): Bitmap? {
        val iconBytes = try {
            DataUrlHelper.decodeDataUrl(icon.value)
        } catch (e: Exception) {
            // A failed decode falls back to an empty array, so the empty check below yields null
            // rather than throwing.
            byteArrayOf()
        }
        return try {
            if (iconBytes.isEmpty()) {
                null
            } else {
                // BitmapFactory returns null when the bytes are not a supported image format.
                BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.size)
            }
        } catch (e: Exception) {
            null
        }
    }
}
