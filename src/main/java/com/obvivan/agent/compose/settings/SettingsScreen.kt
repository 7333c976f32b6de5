/*
 * Draws the agent's settings page in Jetpack Compose, along with the row building blocks it is
 * made of. SettingsScreenMain reads the view model's intent and turns viewModel::take into one
 * onEvent callback. It passes both down to the content, the dialogs and a lifecycle observer, so
 * user actions reach the view model as SettingsEvents values. Which confirm dialog or overlay is
 * visible is held in remembered boolean states local to the screen. The plan switch dialog is the
 * exception: its flag lives in the intent and is cleared through an event. The row composables
 * share one look: 52dp height, 16dp side padding, corner rounding chosen from isFirst and isLast,
 * and a divider inset to line up with the label.
 */
package com.obvivan.agent.compose.settings

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obvivan.agent.R
import com.obvivan.agent.R.drawable
import com.obvivan.agent.R.string
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.settings.ui.PositiveDialog
import com.obvivan.agent.compose.settings.ui.settingsTitleBar
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.AgentDialog
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.dialog.OptPlanSwitchDialogScreenContent
import com.obvivan.agent.dialog.OptPlanSwitchDialogScreenOnEvent

/**
 * Hosts the settings page: a title bar, the remembered content, two confirm dialogs, the plan
 * switch dialog and the more-information overlay, all stacked in one full-screen Box.
 */
@Composable
fun SettingsScreenMain(
    viewModel: SettingsViewModel,
    globalNavAction: GlobalNavController,
) {
    // intent carries state owned by the view model; reading isShowOptPlanSwitchDialog.value below
    // makes this composable recompose when that flag changes.
    val intent = viewModel.getIntent()
    // Remembered per view model so the bound reference keeps one identity across recompositions,
    // and the handlers built from it stay the same between passes.
    val onEvent = remember(viewModel) { viewModel::take }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Flags for screen-local overlays; remember keeps them across recompositions, and they start
    // again at false whenever the screen re-enters composition.
    val isShowLogoffDialog = remember { mutableStateOf(false) }
    val isShowLogoutDialog = remember { mutableStateOf(false) }
    val showMoreInformationDialog = remember { mutableStateOf(false) }

    // Back pops the navigation stack, the same action as the title bar's back arrow.
    BackHandler { globalNavAction.popBack() }

    // Keyed on the owner: when a new lifecycle owner arrives, onDispose removes the old observer
    // before a new one is added, so lifecycle changes reach onEvent through a single observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventDispatcher(lifecycleOwner, onEvent)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAgentColors.current.pageBackground),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The trailing lambda fills the title bar's right-hand slot with the more icon.
            settingsTitleBar(
                title = stringResource(string.agent_setting_title),
                onBack = { globalNavAction.popBack() },
            ) {
                // Modifier order matters here. Size is applied first, so the 12dp horizontal
                // padding is taken from inside the 46 by 24dp box, leaving 22dp of width for the
                // image. Because clickable comes after the padding, the tap target is only that
                // inner area.
                Image(
                    painter = painterResource(id = drawable.agent_setting_more_icon),
                    modifier = Modifier
                        .size(width = 46.dp, height = 24.dp)
                        .padding(horizontal = 12.dp)
                        .clickable { showMoreInformationDialog.value = true },
                    contentDescription = null,
                )
            }
            // The rows below the title bar: profile, plans and permissions, about and privacy.
            remember(viewModel) { SettingsMainContent(intent, globalNavAction, onEvent, isShowLogoutDialog) }()
        }

        if (isShowLogoffDialog.value) {
            // Dismissing and the left button only hide this dialog. Only the right button sends Logout.
            // PositiveDialog has no title line, so only the tips text is shown.
            PositiveDialog(
                content = stringResource(string.agent_setting_log_out_tips),
                leftButtonContent = stringResource(string.agent_log_off_confirm_cancel),
                rightButtonContent = stringResource(string.settings_action_logout),
                onDismissRequest = { isShowLogoffDialog.value = false },
                leftButtonClick = { isShowLogoffDialog.value = false },
                rightButtonClick = { onEvent(SettingsEvents.Logout) },
            )
        }

        // isShowLogoutDialog is the flag handed to SettingsMainContent; dismissing the dialog or
        // pressing its right button clears the flag without sending any event.
        if (isShowLogoutDialog.value) {
            // Here the left button is the one that sends Logout.
            AgentDialog(
                title = stringResource(string.settings_account_logoff_title),
                content = stringResource(string.settings_account_logoff_confirm_content),
                rightButtonText = stringResource(string.cancel),
                leftButtonText = stringResource(string.agent_log_off_agreement_next),
                onDismiss = { isShowLogoutDialog.value = false },
                onRightClick = { isShowLogoutDialog.value = false },
                onLeftClick = { onEvent(SettingsEvents.Logout) },
            )
        }

        // This dialog is driven by view-model state, not a local flag, so closing it goes through
        // the OptPlanSwitchDialogCloseClick event rather than setting a value here.
        if (intent.isShowOptPlanSwitchDialog.value) {
            // usePlatformDefaultWidth = false lets the dialog content choose its own width instead
            // of the platform's default dialog width.
            Dialog(onDismissRequest = { onEvent(SettingsEvents.OptPlanSwitchDialogCloseClick) }, DialogProperties(usePlatformDefaultWidth = false)) {
                // The content object is built once per view model and kept by remember; Content()
                // is called on it at every recomposition of the dialog.
                remember(viewModel) { OptPlanSwitchDialogScreenContent(intent, OptPlanSwitchDialogScreenOnEvent(viewModel)::invoke) }.Content()
            }
        }
        
        // This is not a Dialog window: the overlay is drawn inside this Box, and being declared
        // last it sits above the title bar and the rows.
        if (showMoreInformationDialog.value) {
            MoreInformationDialogOverlay(
                onDismiss = { showMoreInformationDialog.value = false },
                viewModel = viewModel,
            )
        }
    }
}

/**
 * Wraps a run of rows in a full-width column with a 12dp rounded background. The background does
 * not clip its children, so rows that paint their own background use isFirst and isLast to match
 * these corners.
 */
@Composable
fun SettingsItemGroup(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalAgentColors.current.groupBackground, RoundedCornerShape(12.dp)),
        content = content,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    )
}

/**
 * Profile header row: a letter avatar, the nickname above the phone number, and a right arrow,
 * with the whole 72dp row as one tap target.
 */
@Composable
fun SettingsProfileItem(
    nickname: String,
    phoneNumber: String,
    onClick: () -> Unit,
) {
    // With indication = null below, taps show no ripple; the interaction source is remembered so
    // it stays the same across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // LetterAvatar picks both its letter and its background colour from the string passed
            // here, so the colour follows nickname.firstLetter().
            LetterAvatar(
                name = nickname.firstLetter(),
                size = 60.dp,
                fontSize = 32.sp,
            )

            Spacer(Modifier.width(16.dp))

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = nickname,
                    modifier = Modifier,
                    style = TextStyle(
                        color = LocalAgentColors.current.titleColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                )

                Spacer(Modifier.height(4.dp))

                Text(
                    text = phoneNumber,
                    modifier = Modifier,
                    style = TextStyle(
                        color = LocalAgentColors.current.subtitleColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                )
            }
        }

        // The outer Box places the arrow at CenterEnd, independent of the Row, and tint = null
        // draws the drawable in its own colours.
        Icon(
            painter = painterResource(id = drawable.agent_main_right_arrow_icon),
            tint = null,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd),
        )
    }
}

/**
 * Clickable settings row with an optional leading icon, a label, optional right-hand text and an
 * optional arrow; onGoClick fires for a tap anywhere in the row.
 */
@Composable
fun SettingsItemWithRightText(
    leftText: String,
    rightText: String? = null,
    painter: Painter? = null,
    iconTint: Color = Color.Black,
    showArrow: Boolean = true,
    arrowTint: Color = LocalContentColor.current,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    showDivider: Boolean = true,
    backgroundColor: Color = LocalAgentColors.current.itemBackground,
    leftTextStyle: TextStyle = TextStyle(
        color = LocalAgentColors.current.textPrimary,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
    ),
    rightTextStyle: TextStyle = TextStyle(
        color = LocalAgentColors.current.textHint,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
    ),
    onGoClick: () -> Unit,
) {
    // The both-ends case must be checked first. A group with one row has isFirst and isLast both
    // true and needs all four corners rounded, which the later branches would not give. Middle
    // rows get square corners. The shape is remembered, so a new one is made only when the flags
    // change.
    val shape = remember(isFirst, isLast) {
        when {
            isFirst && isLast -> RoundedCornerShape(12.dp)
            isFirst -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            isLast -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
            else -> RoundedCornerShape(0.dp)
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clip comes before background and clickable so the bounded ripple stays inside the
        // rounded shape. Padding comes after clickable, so the whole 52dp-high row, padding
        // included, takes the tap.
        Box(
            modifier = Modifier
                .clip(shape)
                .background(backgroundColor, shape)
                .clickable(
                    indication = ripple(bounded = true),
                    interactionSource = interactionSource,
                    onClick = onGoClick,
                )
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (painter != null) {
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = iconTint,
                    )
                    Spacer(Modifier.width(12.dp))
                }
                Text(
                    modifier = Modifier,
                    text = leftText,
                    style = leftTextStyle,
                )
                // The weighted spacer takes all spare width, which pushes the right text and the
                // arrow to the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                // Null, empty and blank rightText all draw nothing; the 8dp gap before the arrow
                // is kept only when the arrow is shown.
                if (!rightText.isNullOrBlank()) {
                    Text(
                        modifier = Modifier.padding(end = if (showArrow) 8.dp else 0.dp),
                        text = rightText,
                        style = rightTextStyle,
                    )
                }

                if (showArrow) {
                    Icon(
                        painter = painterResource(id = drawable.agent_main_right_arrow_icon),
                        contentDescription = null,
                        tint = arrowTint,
                    )
                }
            }
        }

        // The last row of a group never draws a divider, even if showDivider is true. The start
        // inset lines the divider up with the label. With an icon, the 16dp padding plus the 20dp
        // icon plus the 12dp spacer gives 48dp; without one, the 16dp padding alone is used.
        if (showDivider && !isLast) {
            Divider(
                modifier = Modifier
                    .padding(start = if (painter != null) 48.dp else 16.dp)
                    .fillMaxWidth(),
                thickness = 0.5.dp,
                color = LocalAgentColors.current.dividerColor,
            )
        }
    }
}

/**
 * Same layout as SettingsItemWithRightText, but with no right text, the arrow always shown, and
 * both the icon and the arrow drawn in their drawable colours through tint = null.
 */
@Composable
fun SettingsItemWithOptionalIcon(
    text: String,
    painter: Painter?,
    showDivider: Boolean = true,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    backgroundColor: Color = LocalAgentColors.current.itemBackground,
    onClick: () -> Unit,
) {
    val shape = remember(isFirst, isLast) {
        when {
            isFirst && isLast -> RoundedCornerShape(12.dp)
            isFirst -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            isLast -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
            else -> RoundedCornerShape(0.dp)
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 12dp vertical padding leaves 28dp of the 52dp height for content, and the Row's own
        // CenterStart alignment overrides the Box's TopStart.
        Box(
            modifier = Modifier
                .clip(shape)
                .background(backgroundColor, shape)
                .clickable(
                    indication = ripple(bounded = true),
                    interactionSource = interactionSource,
                    onClick = onClick,
                )
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (painter != null) {
                    Icon(
                        painter = painter,
                        tint = null,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                    Spacer(Modifier.width(12.dp))
                }
                Text(
                    modifier = Modifier,
                    text = text,
                    style = TextStyle(
                        color = LocalAgentColors.current.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                )
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(id = drawable.agent_main_right_arrow_icon),
                    tint = null,
                    contentDescription = null,
                )
            }
        }

        if (showDivider && !isLast) {
            Divider(
                modifier = Modifier
                    .padding(start = if (painter != null) 48.dp else 16.dp)
                    .fillMaxWidth(),
                thickness = 0.5.dp,
                color = LocalAgentColors.current.dividerColor,
            )
        }
    }
}

/**
 * Circle of the given size that shows the first character of name in upper case, on a background
 * colour chosen from name.
 */
@Composable
fun LetterAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp,
    fontSize: TextUnit,
    backgroundColor: Color =
        run {
            // Six background colours; the index below must stay inside this list, so adding or
            // removing colours means changing the modulus as well.
            val list = listOf(R.color.avatar_bg_1, R.color.avatar_bg_2, R.color.avatar_bg_3, R.color.avatar_bg_4, R.color.avatar_bg_5, R.color.avatar_bg_6)
            // The index is the first character's code mod 6, taken before upper-casing. For "A",
            // the code is 65, and 65 % 6 = 5 picks avatar_bg_6. For "a", the code is 97, and 97 %
            // 6 = 1 picks avatar_bg_2. An empty name uses index 0.
            val random: Int = if (name.isNotEmpty() ) name.first().code % 6 else 0
            colorResource(id = list[random])
        },
    textColor: Color = Color.White,
) {
    // An empty name gives an empty label, so only the coloured circle is drawn; the result is
    // recomputed only when name changes.
    val text = remember(name) {
        if (name.isNotEmpty()) name.first().uppercaseChar().toString() else ""
    }
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Full-screen overlay made of a dim scrim and a sheet holding the more-information content.
 * onDismiss runs on a tap on the scrim and is also passed to the content as onClose.
 */
@Composable
fun MoreInformationDialogOverlay(
    onDismiss: () -> Unit,
    viewModel: SettingsViewModel,
) {
    val onEvent = remember(viewModel) { viewModel::take }
    val view = LocalView.current
    // window is null when the view's context is not directly an Activity, and in that case the
    // status bar setting below is skipped.
    val window = (view.context as? Activity)?.window

    // 同步窗口状态栏图标颜色
    SideEffect {
        // SideEffect runs after every successful composition of the overlay; setting the flag to
        // false requests light-coloured status bar icons.
        window?.let { WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = false }
    }

    // 底部导航栏安全区边距
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Children draw in declaration order, so the sheet declared second covers the scrim where they
    // overlap. A tap on the 60dp strip left visible above the sheet reaches the scrim.
    Box(modifier = Modifier.fillMaxSize()) {
        // 半透明遮罩层 - 点击可关闭
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.32f))
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so the tap detector starts once and keeps using
                // the onDismiss captured at that time.
                detectTapGestures(onTap = { onDismiss() })
            }
        )
        
        // fillMaxHeight together with the 60dp top padding makes the sheet start 60dp below the
        // top and reach the bottom edge. Only its top corners are rounded, and its colour is fixed
        // white rather than taken from LocalAgentColors.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .align(Alignment.TopCenter)
                .padding(top = 60.dp),
            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            color = Color.White,
        ) {
            // bottomPadding is passed in so the content can keep clear of the navigation bar.
            // No entry code has a handler in the app, so taps on the entries do nothing.
            SettingsScreenMoreInformationContent(
                bottomPadding = bottomPadding,
                onClose = onDismiss,
                function = {},
            )
        }
    }
}
