/*
 * Shows a bottom sheet for choosing between two gender values, laid over a full-screen backdrop
 * that dismisses the sheet when tapped. GenderSelectDialogContent is called like a function to
 * build the backdrop and the sheet, then hands its state and callbacks to
 * GenderSelectDialogOptions. The selected value lives in a MutableState owned by the caller.
 * Tapping a row writes that state at once, and recomposition moves the highlight. The save button
 * reports the current value through onSelect and then calls onDismiss.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Holds the caller's state and callbacks so the sheet can be drawn later by calling the instance
 * like a function. selectedGender is this same MutableState object, so the sheet reads and writes
 * the caller's state directly.
 */
internal class GenderSelectDialogContent(
    val selectedGender: MutableState<SettingsProfileGenderType>,
    val onDismiss: () -> Unit,
    val onSelect: (SettingsProfileGenderType) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The interaction source is remembered so the backdrop keeps the same one across
        // recompositions. With indication set to null, a tap outside the sheet dismisses it
        // without a ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onDismiss() }
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            val sheetInteractionSource = remember { MutableInteractionSource() }
            Surface(
                // Swallows clicks on the sheet so they don't reach the dismissing background.
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable(
                        interactionSource = sheetInteractionSource,
                        indication = null,
                        onClick = {}
                    ),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = LocalAgentColors.current.surface,
            ) {
                // onSelect is passed in as onConfirm, so in this code the save button is the only
                // path that reports a choice back.
                GenderSelectDialogOptions(selectedGender, onDismiss, onSelect)
            }
        }
    }
}

@Composable
internal fun GenderSelectDialogOptions(
    selectedGender: MutableState<SettingsProfileGenderType>,
    onDismiss: () -> Unit,
    onConfirm: (SettingsProfileGenderType) -> Unit,
) {
    val colors = LocalAgentColors.current
    // The bottom padding equals the navigation bar inset, which keeps the content above the system
    // bar.
    Column(
        modifier = Modifier.padding(
            bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A 48x4dp grey bar centred in a 12dp vertical band. It is purely visual, because no
            // gesture handling is attached to it.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFE0E0E0)),
            )
        }

        Text(
            text = "修改性别",
            modifier = Modifier.fillMaxWidth().padding(bottom = 22.dp),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        // Rounded card holding the gender options
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(colors.cardBackground),
        ) {
            Column {
                // Each pair links an enum value to the label shown on its row, and list order is
                // display order. An enum value that is not listed here, if any exists, cannot be
                // picked from this sheet.
                listOf(
                    SettingsProfileGenderType.GENDER_MALE to "男",
                    SettingsProfileGenderType.GENDER_FEMALE to "女",
                ).forEach { (gender, label) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .clickable { selectedGender.value = gender }
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Whether a row is selected is worked out on every recomposition by
                        // comparing its value with selectedGender.value. A tap therefore at once
                        // recolours that label with the theme primary colour and moves the check
                        // icon. The write lands in the caller's state even if the sheet is later
                        // dismissed without saving.
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            color = if (selectedGender.value == gender) {
                                LocalAgentColors.current.primary
                            } else {
                                Color.Black
                            },
                            fontSize = 16.sp,
                        )
                        if (selectedGender.value == gender) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_checked),
                                contentDescription = "checked",
                                modifier = Modifier.size(20.dp),
                                tint = colors.primary,
                            )
                        }
                    }
                    // A divider is drawn after every option except GENDER_FEMALE. With male first
                    // and female last, this gives exactly one line between the two rows. If the
                    // list were reordered, the divider would end up under the last row instead.
                    if (gender != SettingsProfileGenderType.GENDER_FEMALE) {
                        Divider(
                            color = Color(0xFFF5F5F5),
                            thickness = 1.dp,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(53.dp))
        // The current value is reported first and the sheet is dismissed only afterwards, so the
        // caller receives the choice before the sheet closes. Pressing save without tapping a row
        // confirms whatever value the state already held.
        Button(
            onClick = {
                onConfirm(selectedGender.value)
                onDismiss()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp)
                .navigationBarsPadding(),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.primary,
                contentColor = Color.White,
            ),
        ) {
            Text(text = "保存")
        }
        // A fixed 33dp gap finishes the sheet below the save button.
        Spacer(Modifier.height(33.dp))
    }
}
