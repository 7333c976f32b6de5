/*
 * Compose screens for the account settings flow: an account page that shows the phone number and
 * links onward, a page of deletion notes with a red button, and a confirmation page with a
 * four-cell digit input and a confirm button. Each screen resolves GlobalNavController from the
 * current Koin scope and hands its callbacks remembered lambdas that are built from
 * SettingsNavActions, SettingsEventAction or NewUserGuideEventLambda with an integer selector. The
 * view model's getIntent() supplies the values that are shown. PhoneTailInput keeps its own text
 * state, and its change handler is built from that state and viewModel::take. LogoffConfirmButton
 * enables itself from a derived state over the same intent.
 */
package com.obvivan.agent.compose.settings

import androidx.activity.compose.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chattask.repo.RepoDispatchLambda
import com.obvivan.agent.compose.invite.TextFieldChangeHandler
import com.obvivan.agent.compose.login.LoginTextFieldProbe
import com.obvivan.agent.compose.newuserguide.NewUserGuideEventLambda
import com.obvivan.agent.compose.settings.ui.settingsItem
import com.obvivan.agent.compose.settings.ui.settingsItemGroup
import com.obvivan.agent.compose.settings.ui.settingsTextStyle
import com.obvivan.agent.compose.settings.ui.settingsTitleBar
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import org.koin.compose.currentKoinScope

/**
 * 账号和安全页面
 */
@Composable
internal fun SettingsAccount(
    viewModel: SettingsViewModel,
) {
    // Reads the view model's intent on each recomposition; phoneNumber.value is read below during
    // composition.
    val intent = viewModel.getIntent()
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the controller is looked up once per scope rather than on every
    // recomposition, and again only if the scope changes.
    val navController = remember(scope) {
        scope.get<GlobalNavController>()
    }
    settingsTitleBar(
        stringResource(id = R.string.settings_account_and_secure),
        null,
        onBack = remember(navController) {
            { SettingsNavActions(navController, 4)() }
        }
    ) {
        settingsItemGroup(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Label and number share one 52dp Box: CenterStart and CenterEnd put them on one
                // vertical center at opposite ends, inside 16dp side padding.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(start = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.CenterStart),
                        text = stringResource(id = R.string.settings_phone_number),
                        style = settingsTextStyle,
                    )
                    Text(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        text = intent.phoneNumber.value,
                        style = settingsTextStyle,
                    )
                }
                // Uses a different selector from the title bar's back action, so each tap target
                // is wired independently.
                settingsItem(
                    stringResource(id = R.string.settings_delete_account),
                    onClick = remember(navController) {
                        { SettingsNavActions(navController, 5)() }
                    },
                )
            }
        }
    }
}

/**
 * 注销账号页面
 */
@Composable
internal fun SettingsAccountLogoff(
    viewModel: SettingsViewModel,
) {
    // Same keyed Koin lookup as the account page; each screen resolves its own controller
    // reference.
    val scope = currentKoinScope()
    val navController = remember(scope) {
        scope.get<GlobalNavController>()
    }
    // System back and the title bar's back arrow are wired separately with different selectors, so
    // changing one leaves the other as it is.
    BackHandler(
        onBack = remember(navController) {
            { SettingsNavActions(navController, 2)() }
        }
    )
    settingsTitleBar(
        stringResource(id = R.string.settings_delete_account),
        null,
        onBack = remember(navController) {
            { SettingsNavActions(navController, 3)() }
        }
    ) {
         // Five paragraphs alternate 500 and 400 weights, and the size drops from 17sp to 15sp
         // after the second, with 20dp gaps between groups and 8dp gaps within a group.
         Column(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 8.dp,
                end = 20.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.settings_delete_account_desc1),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 28.sp
                ),
            )
            Spacer(modifier = Modifier.height(20.dp))
             Text(
                text = stringResource(id = R.string.settings_delete_account_desc2),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 28.sp
                ),
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.settings_delete_account_desc3),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 28.sp
                ),
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(id = R.string.settings_delete_account_desc4),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 28.sp
                ),
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.settings_delete_account_desc5),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 28.sp
                ),
            )
            Spacer(modifier = Modifier.height(40.dp))
            // Sits 40dp below the last paragraph; its click handler is remembered against
            // navController like the back handlers.
            LogoffButton(
                onClick = remember(navController) {
                    { SettingsNavActions(navController, 6)() }
                }
            )
        }
    }
}

/**
 * 注销二次确认
 */
@Composable
internal fun SettingsAccountLogoffConfirm(
    viewModel: SettingsViewModel,
) {
    val intent = viewModel.getIntent()
    // Remembered against the view model, so the same take reference is passed to each remember
    // keyed on sendEvent below.
    val sendEvent = remember(viewModel) { viewModel::take }
    val scope = currentKoinScope()
    val navController = remember(scope) {
        scope.get<GlobalNavController>()
    }
    BackHandler(
        onBack = remember(sendEvent, navController) {
            // Built once per sendEvent and navController pair; system back goes through the event
            // sender as well as the controller, unlike on the previous pages.
            SettingsEventAction(sendEvent, navController, 0)
        }
    )
    settingsTitleBar(
        stringResource(id = R.string.settings_delete_account),
        null,
        onBack = remember(sendEvent, navController) {
            // The title bar's back uses the same builder with a different selector from the system
            // back handler above.
            SettingsEventAction(sendEvent, navController, 1)
        }
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = 8.dp,
                    end = 20.dp,
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.settings_delete_account_input_tip),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 28.sp
                ),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(40.dp))
            // The digit input and the confirm button each read the same view model, so the text
            // and the button state can both follow its intent.
            PhoneTailInput(viewModel)
            Spacer(modifier = Modifier.height(60.dp))
            LogoffConfirmButton(
                viewModel = viewModel,
                onConfirm = remember(sendEvent) {
                    // Confirmation is sent only through sendEvent; this callback takes no
                    // navController.
                    NewUserGuideEventLambda(sendEvent, 8)
                },
            )
        }
    }
}

/**
 * 手机号尾号输入
 */
@Composable
internal fun PhoneTailInput(
    viewModel: SettingsViewModel,
) {
    val intent = viewModel.getIntent()
    val onEvent = remember(viewModel) { viewModel::take }
    // Remembered with no keys, so the intent's phoneNumberTailInput seeds the field only on first
    // composition, and later changes to it do not overwrite what the user typed.
    val stateText = remember {
        mutableStateOf(TextFieldValue(intent.phoneNumberTailInput.value))
    }
    agentInputTextField(
        value = stateText.value,
        onValueChange = remember(onEvent) {
            // The handler holds both the local stateText and the view model's take, and is rebuilt
            // only if onEvent changes.
            TextFieldChangeHandler(stateText, onEvent, 1)
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        singleLine = true,
        textStyle = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight(500),
            lineHeight = 28.sp
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
        ),
        keyboardActions = KeyboardActions(
            onDone = remember {
                // Created once for the life of this composable, because remember has no keys.
                RepoDispatchLambda(24) as KeyboardActionScope.() -> Unit
            }
        ),
    ) {
        // The trailing block draws the visible cells: four evenly spaced boxes in place of a plain
        // text line.
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cells are indexed 0 to 3, so the fourth cell is the last index passed to
            // LoginTextFieldProbe.
            repeat(4) { index ->
                val text by remember {
                    // Each cell has its own derived state over stateText, so typing recomputes
                    // each cell's value, but a cell recomposes only when its own result changes.
                    derivedStateOf(LoginTextFieldProbe(index, 2, stateText))
                }
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .background(
                            Color(0xFFF4F7F7),
                            RoundedCornerShape(12.dp),
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text.toString(),
                        color = Color(0xFF000000),
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontWeight = FontWeight(500),
                            lineHeight = 28.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * A full-width 52dp button with a red container, clipped to 14dp corners; the caller supplies the
 * click action.
 */
@Composable
internal fun LogoffButton(
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(14.dp)),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFF0605B),
            contentColor = Color(0xFF000000),
        )
    ) {

    }
}

/**
 * The confirm button gets its enabled flag from the view model's intent and sends onConfirm when
 * tapped.
 */
@Composable
internal fun LogoffConfirmButton(
    viewModel: SettingsViewModel,
    onConfirm: () -> Unit,
) {
    val intent = viewModel.getIntent()
    // Not keyed, so the intent captured at first composition is kept; derivedStateOf recomputes
    // when a state read by SettingsIntentAction changes.
    val submitEnable = remember {
        derivedStateOf(SettingsIntentAction(intent, 2))
    }
    // Because submitEnable.value is read here, the button recomposes when the derived flag flips,
    // switching between the red enabled colours and the grey disabled ones.
    Button(
        onClick = onConfirm,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(14.dp)),
        enabled = submitEnable.value as Boolean,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFF0605B),
            contentColor = Color(0xFFFFFFFF),
            disabledContainerColor = Color(0xFFEBEDED),
            disabledContentColor = Color(0xFFADB2B2)
        )
    ) {

    }
}
