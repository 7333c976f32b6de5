/*
 * Builds the in-app settings URL once, at construction, from urlLazy's value with a
 * settings-in-app segment and the language that appendLanguage adds.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import android.net.Uri

import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.deepresearch.DeepResearchConstant

class DeepResearchSettingIntent : BaseIntent() {
    val settingsUrl = mutableStateOf(
        Uri.parse(DeepResearchConstant.urlLazy.value)
            .buildUpon()
            .appendPath("settings-in-app")
            .also {
                DeepResearchConstant.appendLanguage(it)
            }.build().toString()
    )
}
