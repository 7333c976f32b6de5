package com.obvivan.agent.compose.settings.viewmodel

import androidx.annotation.StringRes
import com.obvivan.agent.R

/**
 * Male is 1, female is 2 and undisclosed is 0; the backend knows a gender by genderCode.
 * labelResId is the text shown for it.
 */
sealed class SettingsProfileGenderType(val genderCode: Int, @StringRes val labelResId: Int) {
    data object GENDER_MALE : SettingsProfileGenderType(1, R.string.settings_gender_male)
    data object GENDER_FEMALE : SettingsProfileGenderType(2, R.string.settings_gender_female)
    data object GENDER_UNDISCLOSED : SettingsProfileGenderType(0, R.string.settings_gender_undisclosed)
}
