package com.obvivan.agent.compose.settings.viewmodel

/**
 * Male is 1 and female is 2. Instances compare by reference, so compare genderCode instead.
 */
sealed class SettingsProfileGenderType(val genderCode: Int) {
    class GENDER_MALE(genderCode: Int) : SettingsProfileGenderType(genderCode) {
        companion object {
            val instance = GENDER_MALE(1)
        }
    }
    class GENDER_FEMALE(genderCode: Int) : SettingsProfileGenderType(genderCode) {
        companion object {
            val instance = GENDER_FEMALE(2)
        }
    }
}
