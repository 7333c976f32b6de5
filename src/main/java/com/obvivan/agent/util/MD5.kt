/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal.
 */
package com.obvivan.agent.util

import java.security.MessageDigest

object MD5 {
    fun md5Hex(str: String): String {
        val sb = StringBuilder()
        try {
            val md = MessageDigest.getInstance("MD5")
            val bytes = md.digest(str.toByteArray(Charsets.UTF_8))
            for (b in bytes) {
                // Masking with 0xFF turns a signed byte like -1 into 255, which becomes ff. A 10
                // becomes a and is padded to 0a, giving 32 characters for the 16-byte digest.
                val value = b.toInt() and 0xFF
                val hex = Integer.toHexString(value)
                if (hex.length < 2) {
                    sb.append("0")
                }
                sb.append(hex)
            }
        } catch (e: Exception) {
            // On failure, the digits built so far are returned, possibly an empty string.
            e.printStackTrace()
        }
        return sb.toString()
    }
}
