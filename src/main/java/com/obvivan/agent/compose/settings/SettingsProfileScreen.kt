/*
 * Builds the profile settings page: nickname, gender, phone and account-logoff rows in one rounded
 * card, a logout button for accounts without vipRight, and the dialogs these open. Data flows one
 * way. The screen reads MutableState fields from the view model's intent object, and user actions
 * go back through viewModel.take as SettingsEvents. Some dialog flags live in that intent object
 * (edit, logoff notice) and others in local remember state (gender, logout, logoff confirm), so
 * the two kinds are opened and closed in different places. Account logoff takes two steps: a
 * notice dialog, then a confirmation dialog whose button enables only after the phone tail is
 * typed.
 */
package com.obvivan.agent.compose.settings

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.settings.ui.SettingsNavDestination
import com.obvivan.agent.compose.settings.ui.settingsTextStyle
import com.obvivan.agent.compose.settings.ui.settingsTitleBar
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.koinInject

/**
 * Derives each row's value and arrow from uiIntent on every composition. vipRight decides whether
 * the isNicknameEnabled and isGenderEnabled flags gate the rows. With vipRight false, each row
 * opens its editor and the logout button is drawn. With it true, a disabled row shows a toast
 * instead, and no logout button appears.
 */
@Composable
fun settingsProfile(viewModel: SettingsViewModel) {
    // A bound reference, so the dialog callbacks below can send events without reaching into the
    // view model themselves.
    val onEvent = viewModel::take
    // The intent's fields are MutableState, so reading their .value in this body makes the screen
    // recompose when the view model changes them.
    val uiIntent = viewModel.getIntent()
    val navController = koinInject<GlobalNavController>()
    // These three flags exist only in remember, so they reset if the page leaves composition; each
    // dialog below clears its own flag on confirm or dismiss.
    var showGenderDialog = remember { mutableStateOf(false) }
    var showLogoutDialog = remember { mutableStateOf(false) }
    var showLogoffConfirmDialog = remember { mutableStateOf(false) }

    // Resolved here because stringResource is composable and cannot be called later from a dialog
    // callback.
    val defaultConfirmContent = stringResource(R.string.settings_account_logoff_confirm_content)
    // An empty notice from the view model falls back to the bundled text, so the logoff dialog
    // shows the default prompt until the view model supplies its own.
    val confirmContentUI = if (uiIntent.accountLogoffNoticeContent.value.isEmpty()) {
        defaultConfirmContent
    } else {
        uiIntent.accountLogoffNoticeContent.value
    }

    // System back only pops this page off the global nav stack; nothing is sent to the view model
    // first.
    BackHandler(
        onBack = {
            navController.popBack()
        }
    )

    // The page starts from the signed-in account, as the settings hub does on resume.
    LaunchedEffect(viewModel) { viewModel.initProfile(AgentAccount.userInfo) }

    // Confirm sends Logout and clears the local flag in the same callback; what Logout does
    // afterwards is up to the view model.
    if (showLogoutDialog.value) {
        LogoutConfirmDialog(
            onConfirm = {
                onEvent(SettingsEvents.Logout)
                showLogoutDialog.value = false
            },
            onDismiss = { showLogoutDialog.value = false }
        )
    }

    // This dialog's visibility lives in uiIntent, unlike the gender, logout and logoff-confirm
    // dialogs, which use local remember state. Confirming sets the name, saves the profile and
    // closes it.
    if (uiIntent.showEditDialog.value) {
        // currentName is read only when the dialog first enters composition, because
        // EditNicknameDialog seeds its remembered text from it once. NickNameSet is sent before
        // ProfileSetConfirm, so the save step comes after the name has been handed to the view
        // model.
        EditNicknameDialog(
            onDismiss = { uiIntent.showEditDialog.value = false },
            currentName = uiIntent.nameInput.value,
            onConfirm = { newName ->
                onEvent(SettingsEvents.NickNameSet(newName))
                onEvent(SettingsEvents.ProfileSetConfirm)
                uiIntent.showEditDialog.value = false
            }
        )
    }

    // The page body is the title bar's trailing lambda, so every row and the logout button below
    // are drawn inside it.
    settingsTitleBar(
        stringResource(R.string.settings_group_profile),
        null,
        {
            // The title-bar back and the system back handler above both only navigate up.
            navController.popBack()
        }
    ) {
        // Captured in composition for the toasts, since LocalContext cannot be read inside an
        // onClick lambda.
        val context = LocalContext.current
        SettingsItemGroupWithBackground {
            // The arrow follows the same rule as the click: it is hidden only when vipRight is
            // true and isNicknameEnabled is false.
            settingsItemSingleArrow(
                title = stringResource(R.string.settings_field_nickname),
                value = if (uiIntent.nameInput.value.isEmpty()) {
                    // An empty nameInput shows a placeholder string rather than a blank value.
                    stringResource(R.string.settings_empty_nickname)
                } else {
                    uiIntent.nameInput.value
                },
                showArrow = !uiIntent.vipRight || uiIntent.isNicknameEnabled.value,
                onClick = {
                    if (uiIntent.vipRight) {
                        // With vipRight, the row opens the editor only when the view model has
                        // enabled nickname editing; otherwise a short toast explains why nothing
                        // opens.
                        if (uiIntent.isNicknameEnabled.value) {
                            uiIntent.showEditDialog.value = true
                        } else {
                            Toast.makeText(
                                context,
                                R.string.settings_nickname_edit_disabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Without vipRight, isNicknameEnabled is not consulted, and the edit
                        // dialog opens on every tap.
                        uiIntent.showEditDialog.value = true
                    }
                }
            )

            itemDivider()

            // The label comes from the gender type's labelResId, so every
            // SettingsProfileGenderType value that can reach here must carry a valid string
            // resource.
            settingsItemSingleArrow(
                title = stringResource(R.string.settings_field_gender),
                value = stringResource(uiIntent.userGender.value.labelResId),
                showArrow = !uiIntent.vipRight || uiIntent.isGenderEnabled.value,
                onClick = {
                    if (uiIntent.vipRight) {
                        // Same gate as the nickname row, but with the gender flag, and it opens
                        // the locally held gender dialog instead of an intent flag.
                        if (uiIntent.isGenderEnabled.value) {
                            showGenderDialog.value = true
                        } else {
                            Toast.makeText(
                                context,
                                R.string.settings_gender_edit_disabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        showGenderDialog.value = true
                    }
                }
            )

            itemDivider()

            // Only an 11-character value is masked as the first three characters, four stars and
            // the last four; for example "12345678901" becomes "123****8901". Any other length,
            // including empty, passes through unchanged.
            val phone = uiIntent.phoneNumber.value
            val phoneMasked = if (phone.length == 11) {
                "${phone.take(3)}****${phone.takeLast(4)}"
            } else phone

            // This row is gated by isNicknameEnabled and shows the nickname toast, not a
            // phone-specific flag. When allowed, it navigates to the Account destination instead
            // of opening a dialog here.
            settingsItemSingleArrow(
                title = stringResource(R.string.settings_field_phone),
                value = if (uiIntent.phoneNumber.value.isEmpty()) {
                    " "
                } else {
                    phoneMasked
                },
                showArrow = !uiIntent.vipRight || uiIntent.isNicknameEnabled.value,
                onClick = {
                    if (uiIntent.vipRight) {
                        if (uiIntent.isNicknameEnabled.value) {
                            navController.navigate(SettingsNavDestination.Account)
                        } else {
                            Toast.makeText(
                                context,
                                R.string.settings_nickname_edit_disabled,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        navController.navigate(SettingsNavDestination.Account)
                    }
                }
            )

            itemDivider()

            // No value and no arrow. A tap only sends RequestLogoffNotice, and the notice dialog
            // further down appears once showAccountLogoffDialog becomes true in the intent.
            settingsItemSingleArrow(
                title = stringResource(R.string.settings_account_logoff_title),
                showArrow = false,
                onClick = {
                    onEvent(SettingsEvents.RequestLogoffNotice)
                }
            )

        }
        // Logout is offered only without vipRight, and the button opens the local confirm dialog
        // rather than sending Logout directly.
        if (!uiIntent.vipRight) {
            LogoutButton { showLogoutDialog.value = true }
        }
    }

    // The dialog seeds its selection from the current gender; onSelect sends GenderSet and clears
    // the local flag.
    if (showGenderDialog.value) {
        GenderSelectDialog(
            type = uiIntent.userGender.value,
            onSelect = { gender ->
                onEvent(SettingsEvents.GenderSet(gender))
                showGenderDialog.value = false
            },
            onDismiss = { showGenderDialog.value = false }
        )
    }

    if (uiIntent.showAccountLogoffDialog.value) {
        // Confirm does two things: it closes the notice through the view model and opens the
        // phone-tail confirmation dialog, which is held as local state. Dismiss goes through the
        // view model so it can clear showAccountLogoffDialog.
        AccountLogoffDialog(
            promptText = confirmContentUI,
            onDismiss = {
                onEvent(SettingsEvents.DismissLogoffNoticeDialog)
            },
            onConfirm = {
                onEvent(SettingsEvents.DismissLogoffNoticeDialog)
                showLogoffConfirmDialog.value = true
            }
        )
    }

    // The confirm dialog receives the whole view model, because its input and button read and
    // write phoneNumberTailInput directly. The phone number passed here is the raw value, not
    // phoneMasked.
    if (showLogoffConfirmDialog.value) {
        AccountLogoffConfirmDialog(
            viewModel = viewModel,
            phoneNumber = uiIntent.phoneNumber.value,
            onEvent = { viewModel.take(it) },
            onDismiss = { showLogoffConfirmDialog.value = false }
        )
    }

    // setProfileSuccess is cleared as soon as a composition sees it true, so it works as a
    // one-shot signal that nothing else on this page reacts to.
    if (uiIntent.setProfileSuccess.value) {
        uiIntent.setProfileSuccess.value = false
    }

}

/**
 * Second logoff step: shows the phone number, a field for its tail and a confirm button that stays
 * disabled while the tail is empty. Back, an outside tap and Cancel all go to onDismiss, which in
 * the screen clears the local flag.
 */
@Composable
fun AccountLogoffConfirmDialog(
    viewModel: SettingsViewModel,
    phoneNumber: String,
    onEvent: (Event) -> Unit,
    onDismiss: () -> Unit
) {
    // usePlatformDefaultWidth = false lets the card span the screen width minus its own side
    // padding, and decorFitsSystemWindows = false lets the dialog window extend behind the system
    // bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // The first padding sits outside the background, leaving a 12dp transparent margin on each
        // side; the 24dp padding after it is inside the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .background(
                    color = LocalAgentColors.current.cardBackground,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(24.dp)
        ) {
            Text(
                text = phoneNumber,
                style = settingsTextStyle,
                color = LocalAgentColors.current.textColor
            )
            // The input writes phoneNumberTailInput through the view model, and the button below
            // derives its enabled state from that same field, which is how typing unlocks confirm.
            ProfilePhoneTailInput(viewModel)
            // Confirming only sends Logoff. This dialog stays open until onDismiss
            // clears showLogoffConfirmDialog.
            ProfileLogoffConfirmButton(viewModel) {
                onEvent(SettingsEvents.Logoff)
            }
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }
}

/**
 * First logoff step: a stateless card with the prompt and Cancel and OK buttons sharing the row.
 * Cancel and onDismissRequest both call onDismiss, so back, an outside tap and Cancel behave the
 * same.
 */
@Composable
fun AccountLogoffDialog(
    promptText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // Uses a fixed white background, while the confirm dialog uses the theme's cardBackground.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .background(color = Color.White, shape = RoundedCornerShape(12.dp))
                .padding(24.dp)
        ) {
            Text(
                text = promptText,
                style = settingsTextStyle
            )
            // Each button gets weight 1f, so the two split the row width equally.
            Row(modifier = Modifier.fillMaxWidth()) {
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = stringResource(R.string.cancel))
                }
                TextButton(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = stringResource(R.string.ok))
                }
            }
        }
    }
}

/**
 * Enabled only while the phone tail in the view model is non-empty; the click is passed straight
 * to onClick.
 */
@Composable
fun ProfileLogoffConfirmButton(
    viewModel: SettingsViewModel,
    onClick: () -> Unit
) {
    // Reads the same intent object that ProfilePhoneTailInput writes through PhoneTailSet.
    val uiIntent = viewModel.getIntent()
    // Only allow confirming once the phone tail has been entered
    val enabledState = remember { derivedStateOf { uiIntent.phoneNumberTailInput.value.isNotEmpty() } }
    // derivedStateOf notifies readers only when its result changes, so the button recomposes when
    // emptiness flips, not on each keystroke.
    val isEnabled = enabledState.value
    // The disabled pair applies while the tail is empty; the primary pair applies once it has at
    // least one character.
    val colors = ButtonDefaults.buttonColors(
        containerColor = LocalAgentColors.current.primaryColor,
        contentColor = LocalAgentColors.current.onPrimaryColor,
        disabledContentColor = LocalAgentColors.current.disabledContentColor,
        disabledContainerColor = LocalAgentColors.current.disabledContainerColor
    )
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = isEnabled,
        shape = RoundedCornerShape(14.dp),
        colors = colors
    ) {
        Text(text = stringResource(R.string.ok))
    }
}

/**
 * Single-line field for the phone tail, with a number keyboard and a live character count at its
 * end.
 */
@Composable
fun ProfilePhoneTailInput(viewModel: SettingsViewModel) {
    val uiIntent = viewModel.getIntent()
    val onEvent = viewModel::take
    // The field value is seeded from phoneTail once and then held locally, which keeps cursor and
    // selection across recompositions. Every edit is still forwarded as PhoneTailSet, so the
    // view model sees each keystroke.
    val textState = remember {
        mutableStateOf(TextFieldValue(text = uiIntent.phoneNumberTailInput.value))
    }
    // onValueChange keeps the full TextFieldValue locally but forwards only its text, so the view
    // model never sees the cursor position.
    agentInputTextField(
        value = textState.value,
        onValueChange = {
            textState.value = it
            onEvent(SettingsEvents.PhoneTailSet(it.text))
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        textStyle = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 28.sp
        ),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        keyboardActions = KeyboardActions(onDone = { }),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The inner field takes the remaining width, which keeps the count pinned to the
                // end of the row.
                Box(Modifier.weight(1f)) { innerTextField() }
                // Shows the length of the local text; for example "1234" shows 4. The count is
                // display only and limits nothing.
                Text(text = textState.value.text.length.toString())
            }
        }
    )
}

/**
 * A full-width centered text row that calls onClick on tap.
 */
@Composable
internal fun LogoutButton(
    onClick: () -> Unit
) {
    // Padding comes before clickable, so the tap area is the 52dp row minus 12dp on each side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 12.dp)
            .clickable(onClick = onClick)
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        val themeColors = LocalAgentColors.current

        Text(
            text = stringResource(R.string.settings_action_logout),
            style = settingsTextStyle,
            color = themeColors.textColor
        )
    }

}

/**
 * An AlertDialog whose buttons slot holds the whole body: a centered message, then Cancel and a
 * red confirm button split by a 1dp divider. The confirm label comes from R.string.delete, and its
 * button only calls onConfirm; closing is left to the caller.
 */
@Composable
fun LogoutConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    // Only the buttons slot is filled, with no title or text slot, so everything shown comes from
    // the Column below.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        shape = shape,
        backgroundColor = Color.White,

        buttons = {
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .padding(horizontal = 24.dp)
                    .animateContentSize()
            ) {

                // 32dp of vertical padding surrounds a message whose height is fixed at 36dp.
                Column(
                    modifier = Modifier.padding(vertical = 32.dp)
                ) {
                    Text(
                        text = stringResource(R.string.settings_logout_confirm_message),
                        style = TextStyle(
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W500,
                            color = Color(0xFF201A15),
                            lineHeight = 18.sp
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                    )
                }

                // A fixed 52dp strip whose content is centered vertically.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                    ) {

                        // The two Boxes each take weight 1f, so they share equally the width left
                        // after the 1dp divider.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f), // 占满剩余空间
                            contentAlignment = Alignment.Center, // 内容居中
                        ) {
                            TextButton(
                                onClick = { onDismiss.invoke() },
                                modifier = Modifier
                                    .height(52.dp)
                                    .fillMaxWidth()
                            ) {
                                Text(
                                    stringResource(R.string.cancel),
                                    style = TextStyle(
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W400,
                                        color = Color(0xFF201A15),
                                        lineHeight = 22.sp
                                    )
                                )
                            }

                        }

                        // 分割线
                        Divider(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(1.dp),
                            color = Color(0xffF2F2F2)
                        )

                        // 删除

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f), // 占满剩余空间
                            contentAlignment = Alignment.Center, // 内容居中
                        ) {
                            // Only onConfirm is called here; in the screen, that callback sends
                            // Logout and then hides the dialog.
                            TextButton(
                                onClick = {

                                    onConfirm.invoke()
                                },
                                modifier = Modifier
                                    .height(52.dp)
                                    .fillMaxWidth()
                            ) {
                                Text(
                                    stringResource(R.string.delete),
                                    style = TextStyle(
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W400,
                                        color = Color(0xffEE1205),
                                        lineHeight = 22.sp
                                    )
                                )
                            }


                        }

                    }
                }
            }


        }
    )
}

/**
 * A rounded, themed card that stacks its children from the top. Callers place itemDivider between
 * rows themselves. The caller's modifier is applied first, so any padding it adds sits outside the
 * card's 12dp margin.
 */
@Composable
fun SettingsItemGroupWithBackground(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {

    // Padding before background keeps the 12dp side margins transparent; the rows are drawn edge
    // to edge inside the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(
                color = LocalAgentColors.current.cardBackground,
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

/**
 * Holds the edited name locally and hands it out only through onConfirm. Cancel, back and an
 * outside tap call onDismiss without reporting the text. Both buttons enable only for 1 to 12
 * characters, but the field itself accepts any length.
 */
@Composable
fun EditNicknameDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    currentName: String
) {
    // Remembered without a key, so currentName is read once, when the dialog opens; the cursor
    // starts after its last character.
    val textState = remember {
        mutableStateOf(
            TextFieldValue(
                text = currentName,
                selection = TextRange(currentName.length) // 光标在末尾
            )
        )
    }
    // Attached to the text field below, so the effect can focus it once the dialog appears.
    val focusRequester = remember { FocusRequester() }

    // The 1..12 range drives the enabled state of both buttons; for example "" gives false, "abc"
    // gives true and a 13-character name gives false.
    val shouldShowKeyboard = textState.value.text.length in 1..12
    // 合并触发条件（无论name是否变化）
    LaunchedEffect(Unit) {
        // Runs once after the first composition: focus moves to the field, then the cursor is
        // placed again.
        focusRequester.requestFocus()
        // Rebuilds the value with the same text so that only the selection changes; the offset is
        // currentName.length, which matches the text unless it was edited before this ran.
        textState.value = TextFieldValue(
            text = textState.value.text,
            selection = TextRange(currentName.length)
        )
    }
    // The same full-width dialog properties as the logoff dialogs, so the card's own 12dp padding
    // sets its side margins.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .background(
                    color = Color(0xFFFCF3EC),
                    shape = RoundedCornerShape(12.dp)
                ),
        ) {
            // 标题
            Text(
                text = stringResource(R.string.settings_field_nickname),
                style = TextStyle(
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    color = Color(0xFF201A15)
                ),
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 26.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )

            // 输入框
            agentInputTextField(
                value = textState.value,
                onValueChange = {
                    textState.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
                    .focusRequester(focusRequester),
                singleLine = true,
                textStyle = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 28.sp
                ),
                decorationBox = { innerTextField ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The inner field fills the space before the counter.
                        Box(Modifier.weight(1f)) { innerTextField() }
                        // Shows the length against 12; for example "ab" shows "2/12". Longer text
                        // shows a count above 12.
                        Text(text = "${textState.value.text.length}/12")
                    }
                }
            )

            // 底部按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
            ) {

                // Cancel shares the 1..12 rule with OK, so while the field is empty or too long,
                // the dialog closes only through back or an outside tap.
                Button(
                    onClick = { onDismiss() },
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp),
                    enabled = shouldShowKeyboard,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFCF3EC),
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp,
                    )
                ) {
                    // The text colour is fixed here, so Cancel looks the same whether it is
                    // enabled or not.
                    Text(
                        text = stringResource(R.string.cancel),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp,
                            color = Color(0xFF201A15)
                        ),
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                val themeColors = LocalAgentColors.current
                // Passes the current text exactly as typed; no trimming or validation happens
                // before onConfirm.
                Button(
                    onClick = {
                        onConfirm(textState.value.text)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = themeColors.primaryColor,
                        contentColor = Color.White,
                        disabledContainerColor = themeColors.disabledContainerColor,
                        disabledContentColor = themeColors.disabledContentColor
                    ),
                    shape = RoundedCornerShape(999.dp),
                    enabled = shouldShowKeyboard,
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp,
                    )
                ) {
                    // The label colour is chosen by the same 1..12 rule, because a colour set in
                    // TextStyle takes precedence over the button's content colours.
                    Text(
                        text = stringResource(R.string.ok),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp,
                            color = if (shouldShowKeyboard) {
                                themeColors.onPrimaryColor
                            } else {
                                themeColors.disabledContentColor
                            }
                        ),
                        textAlign = TextAlign.Center,
                    )
                }

            }

        }
    }
}

/**
 * A radio list of the three gender types. The choice is held in selected and reported only on OK,
 * so Cancel, back or an outside tap leave the gender unchanged.
 */
@Composable
private fun GenderSelectDialog(
    type: SettingsProfileGenderType,
    onSelect: (SettingsProfileGenderType) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded from type once. If type is none of the three listed values, no radio starts selected
    // until a row is tapped.
    val selected = remember { mutableStateOf(type) }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // Padding first keeps the 12dp margin outside the card; clip then makes the background
        // follow the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(color = Color(0xFFFCF3EC))
        ) {
            Text(
                text = stringResource(R.string.settings_field_gender),
                style = TextStyle(
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    color = Color(0xFF201A15)
                ),
                modifier = Modifier
                    .padding(vertical = 26.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            // Each option only updates the local selection; nothing is sent to the caller until OK
            // is pressed.
            GenderOption(
                stringResource(R.string.settings_gender_male),
                SettingsProfileGenderType.GENDER_MALE,
                selected.value == SettingsProfileGenderType.GENDER_MALE
            ) { selected.value = it }
            GenderOption(
                stringResource(R.string.settings_gender_female),
                SettingsProfileGenderType.GENDER_FEMALE,
                selected.value == SettingsProfileGenderType.GENDER_FEMALE
            ) { selected.value = it }
            GenderOption(
                stringResource(R.string.settings_gender_undisclosed),
                SettingsProfileGenderType.GENDER_UNDISCLOSED,
                selected.value == SettingsProfileGenderType.GENDER_UNDISCLOSED
            ) { selected.value = it }
            // Only bottom padding is set, so the two buttons run to the card's side edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
            ) {
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp),
                    enabled = true,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFCF3EC),
                    ),
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp
                    )
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp,
                            color = Color(0xFF201A15)
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                // The two buttons share the row equally, with an 8dp gap between them.
                Spacer(modifier = Modifier.width(8.dp))
                // Calls onSelect and then onDismiss. In the screen both clear showGenderDialog,
                // and only onSelect sends GenderSet.
                Button(
                    onClick = { onSelect(selected.value); onDismiss() },
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LocalAgentColors.current.primaryColor,
                        contentColor = Color.White
                    ),
                    shape = RoundedCornerShape(999.dp),
                    enabled = true,
                    elevation = ButtonDefaults.buttonElevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp
                    )
                ) {
                    // The label uses the dialog's background colour, drawn on the primaryColor
                    // container.
                    Text(
                        text = stringResource(R.string.ok),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp,
                            color = Color(0xFFFCF3EC)
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * A 52dp row with the title at the start and, at the end, the value followed by the go arrow when
 * showArrow is set. The whole row is clickable.
 */
@Composable
internal fun settingsItemSingleArrow(
    title: String,
    value: String = "",
    showArrow: Boolean = true,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 16dp side insets are part of the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title takes all remaining width, which pushes the value and arrow to the end of the
        // row.
        Text(text = title, style = settingsTextStyle, modifier = Modifier.weight(1f))
        Text(text = value, style = settingsTextStyle, color = LocalAgentColors.current.textColor)
        if (showArrow) {
            // tint = null draws the drawable in its own colours instead of the current content
            // colour.
            Icon(
                painterResource(id = R.drawable.settings_ic_go),
                tint = null,
                contentDescription = "",
            )
        }
    }
}

/**
 * A thin line between rows of a group, inset 16dp on both sides.
 */
@Composable
internal fun itemDivider() {
    // A 0.5dp line whose 16dp inset on each side matches the row text padding in
    // settingsItemSingleArrow.
    Divider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Color(0x14000000),
        thickness = 0.5.dp
    )
}

/**
 * One gender row of the gender dialog; tapping anywhere on it picks its type.
 */
@Composable
private fun GenderOption(
    label: String,
    type: SettingsProfileGenderType,
    selected: Boolean,
    onClick: (SettingsProfileGenderType) -> Unit
) {
    // The row and the RadioButton both call onClick with the same type, so tapping either one
    // selects it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable { onClick(type) }
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes the free width, which keeps the radio button at the end of the row.
        Text(text = label, modifier = Modifier.weight(1f), color = Color(0xFF201A15))
        RadioButton(selected = selected, onClick = { onClick(type) })
    }
}
