package com.obvivan.agent.tools

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding 加密工具
 */
object AESCBCEncryption {

    /**
     * Encrypts the UTF-8 bytes of [content] with [key] and [iv] taken as UTF-8 bytes. The key bytes
     * fill the smallest AES key size (16, 24 or 32 bytes) that holds them, zero-padded (cut at 32);
     * the iv bytes fill 16, the same way. The cipher text is returned Base64-encoded without line
     * breaks.
     */
    fun aesCBCEncrypt(content: String, key: String, iv: String): String {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val keySize = listOf(16, 24, 32).firstOrNull { it >= keyBytes.size } ?: 32
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(keyBytes.copyOf(keySize), "AES"),
            IvParameterSpec(iv.toByteArray(Charsets.UTF_8).copyOf(16))
        )
        val encrypted = cipher.doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
