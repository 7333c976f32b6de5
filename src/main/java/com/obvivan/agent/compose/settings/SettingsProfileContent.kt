/*
 * Renders the profile settings screen as one column: a letter avatar, a name group, a phone number
 * field, and a gender group pinned to the bottom. User input leaves only as events sent to
 * onEvent, while the shown values are read back from the intent's state. The screen therefore
 * redraws once that state changes.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.ui.settingsItemGroup
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlin.reflect.KFunction1

/**
 * [invoke]
 * SettingsProfile
 * */
internal class SettingsProfileContent(
    private val intent: SettingsIntent,
    private val nameState: MutableState<String>,
    private val onEvent: KFunction1<Event, Unit>,
    private val genderState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Padding comes before background, so the background colour fills only the area inside the
        // 20 dp side and 23 dp top insets.
        Column(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 23.dp)
                .background(LocalAgentColors.current.background),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Reading intent.nameInput here ties the avatar letter to the name state, so the
            // letter is redrawn whenever that value changes.
            LetterAvatar(
                modifier =
                Modifier
                    .align(
                        alignment = Alignment.CenterHorizontally
                    ),
                name = intent.nameInput.value.firstLetter(),
                size = 100.dp,
                fontSize = 47.sp
            )
            Spacer(Modifier.height(36.dp))
            settingsItemGroup {
                // The picker flag is remembered across recompositions and starts as false each
                // time this content enters composition.
                SettingsProfileNameContent(
                    intent = intent,
                    genderPickerVisible = remember { mutableStateOf(false) }
                )()
            }
            Spacer(Modifier.height(12.dp))
            settingsItemGroup {
                // The shown value comes only from intent.phoneNumber, so typed text appears only
                // once the PhoneNumberSet event updates it.
                TextField(
                    singleLine = true,
                    value = intent.phoneNumber.value,
                    onValueChange = {
                        onEvent(
                            SettingsEvents.PhoneNumberSet(
                                it
                            )
                        )
                    }
                )
            }
            // Weight 1f takes the column's leftover height, so the gender group ends up at the
            // bottom, above its 12 dp padding.
            Spacer(modifier = Modifier.weight(1f))
            SettingsItemGroupWithBackground(
                modifier = Modifier.padding(bottom = 12.dp)
            ) {
                // The double parentheses first build a new instance and then call its invoke.
                SettingsProfileGenderContent()()
            }
        }
    }
}
