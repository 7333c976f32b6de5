/*
 * Shows the nickname and gender rows of the profile settings, both read from SettingsIntent state
 * on every recomposition. A click on either row only sets a flag. The nickname row sets the
 * intent's showEditDialog and the gender row sets genderPickerVisible, so the dialogs themselves
 * are driven by whatever observes those flags.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Nickname and gender rows of the profile settings.
 */
internal class SettingsProfileNameContent(
    private val intent: SettingsIntent,
    private val genderPickerVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // isFirst here and isLast on the gender row mark the two rows as a single group.
        SettingsItem(
            title = stringResource(R.string.settings_field_nickname),
            value = intent.nameInput.value,
            isFirst = true,
            backgroundColor = LocalAgentColors.current.itemBackground,
            onClick = { intent.showEditDialog.value = true }
        )
        // With no else branch, this when covers exactly these three gender values; adding another
        // value stops this from compiling until it gets a label.
        val genderText = when (intent.userGender.value) {
            // Each gender value is turned into its localised label through stringResource during
            // composition.
            SettingsProfileGenderType.GENDER_MALE -> stringResource(R.string.settings_gender_male)
            SettingsProfileGenderType.GENDER_FEMALE -> stringResource(R.string.settings_gender_female)
            SettingsProfileGenderType.GENDER_UNDISCLOSED -> stringResource(R.string.settings_gender_undisclosed)
        }
        // As the last row of the pair, it is drawn without a divider.
        SettingsItem(
            title = stringResource(R.string.settings_field_gender),
            value = genderText,
            isLast = true,
            showDivider = false,
            backgroundColor = LocalAgentColors.current.itemBackground,
            onClick = { genderPickerVisible.value = true }
        )
    }

}
