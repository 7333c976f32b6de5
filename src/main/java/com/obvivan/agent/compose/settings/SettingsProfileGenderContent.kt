/*
 * Gender area whose invoke emits no composables, so it adds no content.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.runtime.Composable

/**
 * [SettingsProfileGenderContent]
 * 性别区域
 * */

internal class SettingsProfileGenderContent {
    @Composable
    operator fun invoke() {
    }
}
