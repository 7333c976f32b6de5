/*
 * Builds the profile setup step, where the user enters a nickname, picks a gender and confirms.
 * All form values live in the view model: the screen reads them from getIntent(), and every edit
 * or tap goes back as a ProfileSetEvents value through take. The only state the screen owns is
 * whether the gender picker is open. GenderSelectDialog reports the chosen label string, and the
 * screen wraps it in GenderSet. A separate alert shows statusMessage whenever the nickname check
 * has failed and the screen is not hidden.
 */
package com.obvivan.agent.compose.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.obvivan.agent.R
import com.obvivan.agent.compose.login.viewmodel.ProfileSetEvents
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.settings.ui.settingsTextStyle
import com.obvivan.agent.compose.ui.noRippleClick

/**
 * Draws the form, the gender picker when it is open, and the nickname error alert, in that
 * composition order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileSetScreen(isHidden: Boolean, viewModel: ProfileSetViewModel, goNext: () -> Unit) {
    // Each field is read through .value during composition, so every branch below reflects the
    // view model's current values rather than local copies.
    val uiState = viewModel.getIntent()
    val focusRequester = remember { FocusRequester() }
    // Remembered only for as long as this composable stays in composition. If the screen leaves
    // and comes back, the picker starts closed again.
    var showGenderSelectDialog by remember {
        mutableStateOf(false)
    }

    // The next step needs no callback here: after a confirm that passes the checks, the view
    // model navigates to main itself.

    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
    ) {
        Column(modifier = Modifier.padding(top = 44.pt, start = 24.pt)) {
            Text(text = "填写个人信息", style = titleTextStyle, modifier = Modifier.padding(top = 12.pt))
            Text(text = "开始我们的探索之旅", style = subtitleTextStyle, modifier = Modifier.padding(top = 8.pt))
            Column(modifier = Modifier.padding(top = 52.pt)) {
                // The field shows uiState.nameInput, not its own buffer. Each keystroke sends
                // NickNameSet, and the text changes only after the view model stores it, so any
                // trimming or rejection there shows up here directly.
                BasicTextField(
                    value = uiState.nameInput.value,
                    onValueChange = {
                        viewModel.take(ProfileSetEvents.NickNameSet(it))
                    },
                    textStyle = textFieldTextStyle,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(autoCorrect = false),
                    decorationBox = { innerTextField ->
                        Box(modifier = Modifier.padding(start = 16.dp), contentAlignment = Alignment.CenterStart) {
                            // The hint appears only while the stored nickname is empty, and it
                            // shares the Box with innerTextField. Typing one character, for
                            // example "a", removes it on the next recomposition.
                            if (uiState.nameInput.value.isEmpty()) {
                                Text(text = "请输入昵称", style = hintTextStyle)
                            }
                            innerTextField()
                        }
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth()
                        .height(48.pt)
                        .border(
                            1.pt,
                            colorResource(id = R.color.border_color),
                            RoundedCornerShape(24.pt)
                        )
                        .imePadding()
                )
                // This label doubles as the gender button, with no ripple. Before any choice it
                // shows the hint text in hintTextStyle; afterwards it shows the chosen label in
                // the regular field style.
                Text(
                    modifier = Modifier
                        .noRippleClick {
                            // Opening the picker only flips local state. Nothing reaches the view
                            // model until a gender is picked.
                            showGenderSelectDialog = true
                        }
                        .wrapContentSize()
                        .padding(vertical = 14.pt),
                    text = if (!uiState.isGenderSelected.value) {
                        "请选择性别"
                    } else {
                        // Only male reads as "男"; any other gender is shown as "女". GenderSet
                        // carries the label string, so the view model decides what value is
                        // stored.
                        if (uiState.userGender.value == SettingsProfileGenderType.GENDER_MALE) "男" else "女"
                    },
                    style = if (!uiState.isGenderSelected.value) hintTextStyle else textFieldTextStyle
                )

            }
            // Enabled only when both conditions hold. For example, a nickname of "a" with no
            // gender leaves it disabled, as does a gender with an empty nickname. ButtonColors
            // takes its arguments by position: container, content, disabled container, disabled
            // content.
            Button(onClick = {
                viewModel.take(ProfileSetEvents.ProfileSetConfirm)
            }, enabled = uiState.nameInput.value.isNotEmpty() && uiState.isGenderSelected.value,
                shape = RoundedCornerShape(24.pt),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.pt), colors = ButtonColors(
                    Color.Black,
                    Color.White,
                    Color.Unspecified,
                    Color.Unspecified
                )
            ) {
                // The label is "下一步", meaning "next step".
                Text(text = "下一步")
            }
        }
        // The picker is composed only while the flag is true, so closing it removes the Dialog
        // entirely.
        if (showGenderSelectDialog) {
            // Both a pick and a dismiss close the picker. A pick sends GenderSet first, then
            // hides the dialog.
            GenderSelectDialog(onDismiss = {
                showGenderSelectDialog = false
            }) { selectedGender ->
                viewModel.take(ProfileSetEvents.GenderSet(selectedGender))
                showGenderSelectDialog = false
            }
        }
    }
    // The alert is shown when the nickname check has not passed and the screen is visible. Its
    // onDismissRequest does nothing, so back presses and outside taps leave it open. It goes away
    // only when isNicknameCheckPass becomes true again, and the confirm button's ClearErrorMessage
    // event is the request for that shown here.
    if (!uiState.isNicknameCheckPass.value && !isHidden) {
        BasicAlertDialog(onDismissRequest = {}
        ) {
            // The card has a fixed size of 360 by 140 pt, so a long statusMessage has no room to
            // grow vertically.
            Column(
                modifier = Modifier
                    .width((360.pt))
                    .height(140.pt)
                    .background(Color.White, RoundedCornerShape(32.pt))
                    .padding(horizontal = 20.pt, vertical = 30.pt),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon and the message sit centered together on one line above the button.
                Row(
                    modifier = Modifier.wrapContentHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_alert),
                        contentDescription = "alert", modifier = Modifier.size(16.pt),
                        tint = colorResource(id = R.color.failMessageColor)
                    )
                    // Shows whatever text the view model put in statusMessage for the failed
                    // check.
                    Text(
                        text = uiState.statusMessage.value,
                        modifier = Modifier.padding(start = 6.pt),
                        style = textButtonStyle()
                    )
                }
                // The height is applied before the top padding, so the 24 pt comes out of the 44
                // pt, leaving 20 pt for the button itself. contentPadding is zeroed so the label
                // still fits in that space.
                Button(
                    shape = RoundedCornerShape(24.pt),
                    modifier = Modifier
                        .padding()
                        .fillMaxWidth()
                        .height(44.pt)
                        .padding(top = 24.pt),
                    onClick = {
                        viewModel.take(ProfileSetEvents.ClearErrorMessage)
                    },
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(text = "确认", style = textButtonStyle())
                }
            }
        }
    }
}

/**
 * A bottom-style sheet with two options and a cancel button. It reports the chosen label string
 * through onConfirm and never closes itself: the caller decides when to stop composing it.
 */
@Composable
fun GenderSelectDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        // The outer Column arranges its content toward the bottom. The inner panel gets rounded
        // corners only on its top edge.
        Column(
            verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    )
                    .background(Color.White),
            ) {
                // Tapping the male row passes the literal "男" upward. The screen forwards this
                // string unchanged in GenderSet.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable {
                            onConfirm("男")
                        },
                ) {
                    Text(text = "男", style = settingsTextStyle)
                }
                // Tapping the female row passes "女" the same way. Only these two strings can ever
                // come from this dialog.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable {
                            onConfirm("女")
                        },
                ) {
                    Text(text = "女", style = settingsTextStyle)
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Cancel calls the same onDismiss as a back press or an outside tap, so all three
                // close the dialog the same way. navigationBarsPadding keeps the button clear of
                // the system navigation bar.
                Button(
                    onClick = onDismiss, modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(start = 16.dp, end = 16.dp)
                        .border(
                            1.dp,
                            Color(0xFFE0E4E5),
                            RoundedCornerShape(24.dp)
                        )
                        .navigationBarsPadding(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White, contentColor = Color.Black
                    )
                ) {
                    Text(text = "取消")
                }
                // The matching spacer below cancel gives the panel the same 12 dp gap underneath
                // as above.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Previews the picker with empty callbacks, so taps in the preview do nothing.
 */
@Preview
@Composable
fun GenderSelectDialogPreview() {
    GenderSelectDialog(onDismiss = {
    }) {
    }
}

/**
 * Sizes on this screen are written in pt; one pt is laid out as one dp.
 */
private val Int.pt: Dp
    get() = this.dp

/**
 * The screen heading style, 24 sp semi-bold in black.
 */
private val titleTextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.W600, lineHeight = 32.sp, color = Color.Black)

/**
 * The subtitle style, smaller and grey, for the line under the heading.
 */
private val subtitleTextStyle = TextStyle(fontSize = 14.sp, lineHeight = 22.sp, color = Color(0xFF8A9396))

/**
 * The field uses the same 16 sp size and 24 sp line height as hintTextStyle. Swapping between hint
 * and value therefore keeps the text the same height.
 */
private val textFieldTextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, color = Color.Black)

/**
 * A light grey style for placeholder text, used both in the nickname field and on the gender label
 * before a choice is made.
 */
private val hintTextStyle = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, color = Color(0xFFB3BBBD))

/**
 * The alert's message and button label style.
 */
private fun textButtonStyle() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp)
