package com.obvivan.agent.compose.settings.viewmodel

/**
 * Male is 1 and female is 2; the backend knows a gender by genderCode.
 */
sealed class SettingsProfileGenderType(val genderCode: Int) {
    data object GENDER_MALE : SettingsProfileGenderType(1)
    data object GENDER_FEMALE : SettingsProfileGenderType(2)
}
