/*
 * Derives a single index letter for a string from its first character, using pinyin for Chinese
 * characters.
 */
package com.obvivan.agent.util

import com.github.promeg.pinyinhelper.Pinyin

/**
 * Returns an empty string for empty input, for conversion errors, or when nothing usable is found.
 */
fun agentGetPinyinFirstLetter(str: String): String {
    if (str.isEmpty()) return ""

    val first = str[0]
    when (first) {
        in 'a'..'z' -> {
            return first.uppercaseChar().toString()
        }

        in 'A'..'Z' -> {
            return first.uppercaseChar().toString()
        }

        else -> {
            // 如果是汉字，获取拼音的第一个字母
            if (first in '\u4E00'..'\u9FA5') { // 汉字范围
                try {
                    // Only the first Han character is converted, and the first character of its
                    // pinyin is returned as given. A conversion exception falls through to the
                    // empty result.
                    val pinyin = Pinyin.toPinyin(first)
                    if (pinyin.isNotEmpty()) {
                        return pinyin[0].toString()
                    }
                } catch (e: Exception) {
                }
            } else {
                // 如果是其他字符，尝试获取第一个英文字母
                for (char in str) {
                    // For a first character like a digit or symbol, the whole string is scanned,
                    // so 1abc yields A.
                    if (char in 'a'..'z' || char in 'A'..'Z') {
                        return char.uppercaseChar().toString()
                    }
                }
            }
        }
    }
    return ""
}
