/*
 * Renders a chat settings page as a column of rounded cards under an exit title bar, and turns
 * each user action into a ChatSettingEvents value passed to the view model's take method. State is
 * read from two places: the view model's intent, for the beta switch and the history-clear dialog,
 * and a ChatIntent from the ChatScreenDiManager scope, for the finish alert and the VM device
 * expiry dialog. The three dialogs are composed after the column, so when their flags are set they
 * appear over the page. Confirming the VM device dialog does not act directly. It raises the
 * finish alert, and only that alert's confirm button sends ClickClearDeviceConfirm.
 */
package com.obvivan.agent.compose.chat2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingViewModel
import com.obvivan.agent.compose.ui.AgentCommonDialog
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.VmDeviceCustomExpireDialog

/**
 * The modifier applies only to the outer column; every card builds its own modifier chain. State
 * values are read through .value and intValue during composition, so updates to them redraw the
 * page.
 */
@Composable
fun ChatSettingScreen(
    modifier: Modifier,
    viewModel: ChatSettingViewModel,
) {
    // This is looked up on each recomposition rather than remembered. The dialogs below therefore
    // read and write whatever ChatIntent the scope holds at that moment.
    val chatIntent =
        ChatScreenDiManager.getScope()
            .get<ChatIntent>()

    // The method reference is remembered per viewModel, so every lambda keyed on onEvent keeps the
    // same identity across recompositions. A different viewModel gives a new reference and
    // rebuilds those lambdas.
    val onEvent =
        remember(viewModel) {
            viewModel::take
        }
    // getIntent is called on each composition; betaEnabled and showHistoryClearDialog are read
    // from the object it returns.
    val intent = viewModel.getIntent()
    // The title bar below builds its own matching lambda instead of reusing this one. Both emit
    // ChatSettingEvents.Exit.
    val onExit =
        remember(onEvent) {
            { onEvent(ChatSettingEvents.Exit) }
        }
    // System back sends the same Exit event as the title bar's back button, so both exit
    // paths behave the same.
    BackHandler(onBack = onExit)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The trailing lambda holds all the cards. They sit below an 8dp top gap, separated by
        // 12dp gaps.
        ExitTitleBar(
            onBackClick = remember(onEvent) {
                { onEvent(ChatSettingEvents.Exit) }
            },
            iconRes = R.drawable.agent_compose_s_back_icon,
        ) {
            Spacer(
                modifier = Modifier.height(8.dp),
            )
            // Assistant profile card
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(78.dp)
                    .padding(horizontal = 20.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(LocalAgentColors.current.cardBackground),
            ) {
                // The row fills the card's 78dp height, so CenterVertically centres the avatar and
                // both text lines inside the card.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 50dp corner radius is more than half of the 48dp size, so the clip is a
                    // full circle. Crop fills the square before it is clipped.
                    Image(
                        painter = painterResource(R.mipmap.ic_open_w_logo),
                        contentDescription = "avatar",
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(50.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // fillMaxWidth with 18dp padding on both sides leaves the text the space to
                    // the right of the avatar, inside the card.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 18.dp, end = 18.dp),
                    ) {
                        // The title and subtitle are inline string literals, unlike the labels
                        // further down, which come from string resources.
                        Text(
                            text = "\u751f\u6d3b\u52a9\u624b",
                            fontWeight = FontWeight.W400,
                            style = TextStyle(
                                color = LocalAgentColors.current.textPrimary,
                                fontSize = 15.sp,
                                lineHeight = 24.sp,
                            ),
                        )
                        Spacer(
                            modifier = Modifier.height(2.dp),
                        )
                        // The subtitle uses brandColor and a 20sp line height. The title above
                        // uses textPrimary and 24sp.
                        Text(
                            text = "\u751f\u6d3b\u7ba1\u5bb6\uff0c\u51fa\u884c\u70b9\u9910\u5168\u641e\u5b9a",
                            fontWeight = FontWeight.W400,
                            style = TextStyle(
                                color = LocalAgentColors.current.brandColor,
                                fontSize = 15.sp,
                                lineHeight = 20.sp,
                            ),
                        )
                    }
                }
            }
            Spacer(
                modifier = Modifier.height(12.dp),
            )
            // Beta feature switch
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 20.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(LocalAgentColors.current.cardBackground),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The card labels use Color.Black directly instead of a LocalAgentColors
                    // entry, so they do not follow the theme colours.
                    Text(
                        text = stringResource(R.string.chat_setting_beta),
                        fontWeight = FontWeight.W400,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 15.sp,
                        ),
                    )
                    Spacer(
                        modifier = Modifier.width(5.dp),
                    )
                    // Padding is applied after background, so the brand-coloured pill covers the
                    // 4dp by 2dp inner padding around the badge text.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(LocalAgentColors.current.brandColor)
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                    ) {
                        Text(
                            text = "Beta",
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 6.sp,
                                fontWeight = FontWeight.W500,
                            ),
                        )
                    }
                    // The weighted spacer takes all the remaining width, which pushes the switch
                    // to the end of the row.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    // This switch is controlled. Its position comes only from betaEnabled, and a
                    // tap only sends ToggleBeta. For example, tapping while betaEnabled is false
                    // sends ToggleBeta(true), and the thumb moves only once the view model sets
                    // betaEnabled to true.
                    Switch(
                        checked = intent.betaEnabled.value,
                        onCheckedChange = remember(onEvent) {
                            { checked: Boolean -> onEvent(ChatSettingEvents.ToggleBeta(checked)) }
                        },
                        modifier = Modifier.padding(end = 10.dp),
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = Color(0xFF292929),
                            checkedTrackAlpha = 1f,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = Color(0xFFE0E4E5),
                        ),
                    )
                }
            }
            Spacer(
                modifier = Modifier.height(12.dp),
            )
            // Clear history entry
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 20.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(LocalAgentColors.current.cardBackground),
            ) {
                // Padding comes before the clickable in the chain. The tap area is therefore the
                // row minus the 16dp at each side, not the whole card.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp, end = 16.dp)
                        .composed {
                            // composed lets this modifier call remember, so the interaction source
                            // survives recomposition. Passing indication = null removes the press
                            // ripple.
                            val interactionSource = remember { MutableInteractionSource() }
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ) {
                                // The tap only sends an event. The confirmation dialog below
                                // appears only once showHistoryClearDialog becomes true.
                                onEvent(ChatSettingEvents.ClickHistoryClear)
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.chat_setting_history_clear),
                        fontWeight = FontWeight.W400,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 15.sp,
                        ),
                    )
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    Icon(
                        painter = painterResource(R.drawable.settings_ic_go),
                        contentDescription = null,
                    )
                }
            }
            // isDebug is checked on every composition. When it returns false, this entry and its
            // leading spacer are left out entirely.
            if (AgentEnvConfig.isDebug()) {
                Spacer(
                    modifier = Modifier.height(12.dp),
                )
                // Developer options entry
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(LocalAgentColors.current.cardBackground),
                ) {
                    // This row uses the same tap handling as the clear-history row: a remembered
                    // interaction source, no ripple, and a tap area inside the 16dp padding.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 16.dp, end = 16.dp)
                            .composed {
                                val interactionSource = remember { MutableInteractionSource() }
                                clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                ) {
                                    onEvent(ChatSettingEvents.DeveloperOptions)
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This label is an inline literal, not a string resource.
                        Text(
                            text = "\u5f00\u53d1\u8005\u9009\u9879",
                            fontWeight = FontWeight.W400,
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 15.sp,
                            ),
                        )
                        Spacer(
                            modifier = Modifier.weight(1f),
                        )
                        Icon(
                            painter = painterResource(R.drawable.settings_ic_go),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }

    // Both buttons only send events, and this code never clears the flag. The dialog stays up
    // until the view model sets showHistoryClearDialog to false.
    if (intent.showHistoryClearDialog.value) {
        AgentCommonDialog(
            title = stringResource(R.string.coze_turing_history_clear_title),
            content = stringResource(R.string.coze_turing_history_clear_ok_desc),
            dismissButtonText = stringResource(R.string.coze_common_cancel),
            confirmButtonText = stringResource(R.string.coze_turing_history_clear_sure),
            onConfirmClick = remember(
                onEvent
            ) {
                { onEvent(ChatSettingEvents.ClickHistoryClearConfirm) }
            },
            onDismissClick = remember(
                onEvent
            ) {
                { onEvent(ChatSettingEvents.ClickHistoryClearCancel) }
            },
        )
    }

    // onDismiss is a no-op, so an outside tap or dismiss request leaves the alert open.
    // Only cancel or confirm lower showFinishAlert.
    if (chatIntent.showFinishAlert.value) {
        // Cancel (left) and confirm (right) both write showFinishAlert directly, so closing the
        // alert does not depend on the view model.
        AgentDialog(
            title = stringResource(R.string.coze_turing_alert_finish_desc),
            content = stringResource(R.string.coze_turing_alert_message_finish_desc),
            rightButtonText = stringResource(R.string.coze_turing_alert_sure),
            leftButtonText = stringResource(R.string.coze_turing_alert_cancel),
            onDismiss = remember {
                {}
            },
            onLeftClick = remember(chatIntent) {
                { chatIntent.showFinishAlert.value = false }
            },
            onRightClick = remember(chatIntent, onEvent) {
                {
                    // The flag is lowered before the event is sent. The alert closes no matter how
                    // ClickClearDeviceConfirm is handled.
                    chatIntent.showFinishAlert.value = false
                    onEvent(ChatSettingEvents.ClickClearDeviceConfirm)
                }
            },
        )
    }

    // Both conditions must hold. For example, if showVmDeviceDialog is true and
    // vmDeviceDialogHidden is true, nothing is drawn, yet showVmDeviceDialog stays true and the
    // dialog appears once the hidden flag clears.
    if (chatIntent.showVmDeviceDialog.value && !chatIntent.vmDeviceDialogHidden.value) {
        // remainingDays is read through intValue on each composition, so a changing countdown
        // updates the open dialog.
        VmDeviceCustomExpireDialog(
            Modifier,
            remainingDays = chatIntent.vmReleaseCountdown.intValue,
            onLeftClick = remember(chatIntent) {
                { chatIntent.showVmDeviceDialog.value = false }
            },
            onRightClick = remember(chatIntent, onEvent) {
                {
                    // The right button chains into the finish alert. It closes this dialog and
                    // raises showFinishAlert in the same handler, so the next composition shows
                    // only the alert. The device is cleared only after the user confirms that
                    // second prompt.
                    chatIntent.showVmDeviceDialog.value = false
                    chatIntent.showFinishAlert.value = true
                }
            },
            onDismissRequest = remember {
                {}
            }
        )
    }
}
