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
     * Encrypts the UTF-8 bytes of [content] with [key] and [iv] taken as UTF-8 bytes, so both must
     * be 16, 24 or 32 bytes (iv exactly 16). The cipher text is returned Base64-encoded without
     * line breaks.
     */
    fun aesCBCEncrypt(content: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
        )
        val encrypted = cipher.doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
