/*
 * Builds the research page address by parsing the lazily held base string and adding a lang query
 * parameter taken from the system's first locale.
 */
package com.obvivan.agent.compose.deepresearch

import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils

object DeepResearchConstant {
    // Falls back to "zh" when the system language is empty
    fun appendLanguage(builder: Uri.Builder) {
        val systemLanguage = Resources.getSystem().getConfiguration().getLocales().get(0);
        val lang = systemLanguage.getLanguage();
        builder.appendQueryParameter("lang", if(android.text.TextUtils.isEmpty(lang)) "zh" else lang);
    }

    val urlLazy = lazy {
        "https://research.example/scholar"
    }

    fun buildUrl(): String {
        // Each call parses afresh, so appended parameters never pile up across calls.
        val builder = Uri.parse(urlLazy.value).buildUpon();
        appendLanguage(builder);
        return builder.build().toString()
    }
}
