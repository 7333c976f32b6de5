/*
 * Builds the main permission-guide screen and the pieces it is made of. UserGuideScreenMain reads
 * acPermissionState and floatingPermissionState from the view model's UserGuideIntent and passes
 * them to two ErrorTipCard rows, to PermissionGuideCard and to GuideCompleteButton. Each of these
 * only draws the flags and calls back, and the screen turns every callback into a UserGuideEvent
 * passed to take. ON_RESUME sends MainScreenResume and back presses are swallowed.
 * PermissionCompleted can only be sent once both flags are true, because the button is disabled
 * otherwise.
 */
package com.obvivan.agent.compose.userguide

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.obvivan.agent.compose.userguide.ui.localNavAction
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideEvent
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideIntent
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel

/**
 * Row-scoped label block for a Button's content slot, using the same 17sp medium style as the
 * other primary labels.
 */
internal val userGuideMainButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.user_guide_main_btn),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            )
        )
    }

/**
 * One permission row: icon and title, then either a check mark when isChecked is true or a red
 * settings prompt with an arrow, then a grey description. The whole card is the click target, and
 * it is clickable only while isChecked is false.
 */
@Composable
fun ErrorTipCard(
    primeIcon: Painter,
    title: String,
    isChecked: Boolean,
    content: String,
    onSettingClick: () -> Unit
) {
    // Padding comes before clip and background, so the white rounded card is inset 8dp on each
    // side. clickable comes last, with indication null, so tapping shows no ripple, and enabled
    // follows !isChecked.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFFFFFFF))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = !isChecked,
                onClick = onSettingClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 14dp spacers at top and bottom act as the card's vertical padding, with only 2dp
        // between the title row and the description.
        Spacer(modifier = Modifier.height(14.dp))
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Start offset of the title: the Row's 16dp padding, this 24dp icon and the 8dp spacer
            // add up to 48dp.
            Image(painter = primeIcon, contentDescription = "", modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp
                )
            )
            // The weighted spacer takes the leftover width, so the check mark or the settings
            // prompt sits after the title on the far side of the row.
            Spacer(modifier = Modifier.weight(1.0f))
            // A granted permission shows only the check image; no prompt or arrow is drawn.
            if (isChecked) {
                Image(
                    painter = painterResource(R.drawable.ic_app_white_checked),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                )
            } else {
                // The red prompt with the arrow tells the user that tapping the card leads to
                // settings; it appears only in the unchecked branch.
                Text(
                    text = stringResource(R.string.user_guide_to_setting),
                    color = Color(0xFFF0605B),
                    style = TextStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 24.sp
                    )
                )
                // The arrow's 16dp start padding separates it from the prompt text;
                // wrapContentSize keeps it at the drawable's own size.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 16.dp),
                    tint = Color(0xFF898E8F)
                )
            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        // start = 8.dp + 40.dp is 48dp, the same as the title's offset of 16 + 24 + 8, so the
        // description lines up under the title text. Changing the Row padding, icon size or spacer
        // width means changing this sum too.
        Text(
            text = content,
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 8.dp + 40.dp, end = 16.dp),
            color = Color(0xFF898E8F),
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp
            )
        )
        // Matches the 14dp top spacer so the card's content is vertically balanced.
        Spacer(modifier = Modifier.height(14.dp))
    }
}



/**
 * Bottom action button whose enabled state comes from the caller. A disabled Material3 Button
 * ignores clicks, so onClick can only run while enabled is true.
 */
@Composable
fun GuideCompleteButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The disabled colours use alpha 0x7F, about half opacity, so the greyed-out state is visibly
    // lighter than the enabled black button.
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 36.dp)
            .widthIn(min = 340.dp)
            .height(52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonColors(
            containerColor = Color.Black,       // 启用时背景
            contentColor = Color.White,         // 启用时文字
            disabledContainerColor = Color(0x7F161D1F), // 禁用时背景
            disabledContentColor = Color(0x7FFFFFFF)   // 禁用时文字
        )
    ) {
       // This fixed label uses 15sp normal weight, not the 17sp medium of
       // userGuideMainButtonContent.
       Text(
            text = stringResource(R.string.user_guide_01),
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp
            )
        )
    }
}



// 权限引导卡片组件
@Composable
fun PermissionGuideCard(
    acGranted: Boolean,
    floatGranted: Boolean,
    onAcClick: () -> Unit,
    onFloatClick: () -> Unit
) {
    // 只显示未授权的权限
    if (!acGranted) {
        // Pill-shaped shortcut: 44dp tall, with padding before clip and background so the
        // translucent shape is inset 24dp on each side, and tapping shows no ripple.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .height(44.dp)
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0x30FFFFFF))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onAcClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // Only 8dp of padding frames the text inside the pill; the Box's wrapContentWidth
            // sizes the pill to this text.
            Text(
                text = stringResource(R.string.read_accessibility_service_009),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
        }
        // This gap is inside the accessibility branch, so it appears only when that pill is shown.
        // With only the floating pill visible, no gap sits above it.
        Spacer(modifier = Modifier.height(12.dp))
    }

    // Checked separately from acGranted: with both false both pills show, and with both true this
    // composable draws nothing.
    if (!floatGranted) {
        // Same pill as above, but it calls onFloatClick.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .height(44.dp)
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0x30FFFFFF))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onFloatClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.read_accessibility_service_008),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
        }
    }
}


/**
 * Top-level main guide screen. It holds no local state: each flag shown comes from the intent, and
 * each interaction becomes an event.
 */
@Composable
fun UserGuideScreenMain() {
    // The cast throws unless localNavAction provides a UserGuideViewModel.
    val viewModel = localNavAction.current as UserGuideViewModel
    val currentOwner = LocalLifecycleOwner.current
    // getIntent must likewise return a UserGuideIntent. Its two permission flags are read with
    // .value at each use below, not copied once here.
    val intent = viewModel.getIntent() as UserGuideIntent
    // Remembered per viewModel so the event callbacks below keep a stable target across
    // recompositions.
    val onEvent = remember(viewModel) { viewModel::take }
    // An empty remembered callback: BackHandler still takes the back press, so back does nothing
    // on this screen instead of leaving it.
    val onBack: () -> Unit = remember { {} }
    BackHandler(onBack = onBack)
    // Keyed on the lifecycle owner. If the owner changes, the old observer is removed in onDispose
    // before a new one is added, so at most one observer is attached and UserGuideEvent.MainScreenResume
    // is not sent twice.
    DisposableEffect(currentOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // If the owner is already resumed when the observer is added, ON_RESUME is
                // replayed, so MainScreenResume is also sent on first display.
                onEvent(UserGuideEvent.MainScreenResume)
            }
        }
        currentOwner.lifecycle.addObserver(observer)

        onDispose {
            currentOwner.lifecycle.removeObserver(observer)
        }
    }
    // Fills the screen and centres children horizontally; the two ErrorTipCards set their own
    // start alignment inside the grouping column.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fixed top offset above the 80dp logo.
        Spacer(modifier = Modifier.height(88.dp))
        Image(
            painter = painterResource(R.mipmap.ic_open_w_logo),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.read_accessibility_service_01),
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 32.sp
            )
        )
        Spacer(modifier = Modifier.height(24.dp))

        // White rounded info box at a fixed 68dp height, inset 28dp from the sides; its text is
        // centred by contentAlignment.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(horizontal = 28.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFFFFFFFF)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.home_top_bar_text_002),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 22.dp, end = 22.dp, top = 10.dp, bottom = 10.dp),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Grouping panel with a faint tinted background. The 8dp spacers before, between and after
        // the two cards form its inner padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(Color(0x0C161D1F)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // Once accessibility is granted, this card shows the check and stops sending
            // AcPermissionGuide.
            ErrorTipCard(
                primeIcon = painterResource(R.drawable.ic_accessibility_grey),
                title = stringResource(R.string.read_accessibility_service_001),
                isChecked = intent.acPermissionState.value,
                content = stringResource(R.string.read_accessibility_service_002),
                onSettingClick = {
                    onEvent(UserGuideEvent.AcPermissionGuide)
                }
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Once the floating permission is granted, this card shows the check and stops sending
            // FloatingPermissionGuide.
            ErrorTipCard(
                primeIcon = painterResource(R.drawable.ic_floating_permission_grey),
                title = stringResource(R.string.read_accessibility_service_003),
                isChecked = intent.floatingPermissionState.value,
                content = stringResource(R.string.read_accessibility_service_004),
                onSettingClick = {
                    onEvent(UserGuideEvent.FloatingPermissionGuide)
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Shows a pill for each flag that is still false. The pills send the same events as the
        // cards above, so a missing permission can be opened from either place.
        PermissionGuideCard(
            acGranted = intent.acPermissionState.value,
            floatGranted = intent.floatingPermissionState.value,
            onAcClick = { onEvent(UserGuideEvent.AcPermissionGuide) },
            onFloatClick = { onEvent(UserGuideEvent.FloatingPermissionGuide) }
        )
        // The weighted spacer pushes the complete button to the bottom, whatever height the
        // content above takes.
        Spacer(modifier = Modifier.weight(1.0f))

        // 启用条件：悬浮和无障碍权限都已授予
        val allPermissionsGranted =
            intent.floatingPermissionState.value and intent.acPermissionState.value
        
        // allPermissionsGranted uses the non-short-circuit and, so both flags are always read. For
        // example, ac true and floating false gives false and the button stays disabled.
        GuideCompleteButton(
            enabled = allPermissionsGranted,
            onClick = {
                onEvent(UserGuideEvent.PermissionCompleted)
            }
        )
        // Fixed bottom margin below the button, the same 40dp used on the floating permission
        // screen.
        Spacer(modifier = Modifier.height(40.dp))
    }

}
