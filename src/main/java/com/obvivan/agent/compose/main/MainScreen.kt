/*
 * Builds the app's main screen. It has a title bar with a settings icon, a points chip and a
 * notice button, then a weighted list of configuration items, an inspiration section and a bottom
 * text line. MainScreen reads all its state from the object returned by viewModel.getIntent(). It
 * turns each click and the lifecycle events ON_CREATE, ON_RESUME and ON_STOP into a MainEvent
 * passed to viewModel.take. A permission dialog and an update dialog are drawn over the column
 * while their intent flags are true.
 */
package com.obvivan.agent.compose.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.main.viewmodel.MainEvent
import com.obvivan.agent.compose.inspiration.inspirationCenter
import com.obvivan.agent.compose.main.ui.MainConfItemGroup
import com.obvivan.agent.compose.main.viewmodel.MainViewModel
import com.obvivan.agent.compose.ui.NoticePermissionDialog
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.dialog.ComposeUpdateVersionScreen
import com.obvivan.agent.tools.MMKVManagerCore

@Composable
internal fun MainScreen(modifier: Modifier, viewModel: MainViewModel) {
    val intent = viewModel.getIntent()
    // Keying remember on viewModel keeps one function reference across recompositions, so the
    // click lambdas below always call take on the current view model; a new reference is made only
    // when a different view model is passed in.
    val onEvent = remember(viewModel) { viewModel::take }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Forwards lifecycle changes of the hosting owner to the view model
    DisposableEffect(lifecycleOwner) {
        // Events other than create, resume and stop, such as ON_START, ON_PAUSE and ON_DESTROY,
        // are ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> onEvent(MainEvent.OnCreate)
                Lifecycle.Event.ON_RESUME -> onEvent(MainEvent.OnResume)
                Lifecycle.Event.ON_STOP -> onEvent(MainEvent.OnStop)
                else -> {}
            }
        }
        // Adding the observer replays the events up to the current state, so a screen entering an
        // already resumed owner still gets OnCreate (acted on once by the view model) and then OnResume.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    BackHandler(enabled = false) {
        onEvent(MainEvent.OnBackEvent)
    }
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The badge follows isNoticeVisible and the points chip shows points.
        MainScreenTitleBar(
            Modifier,
            intent.isNoticeVisible.value,
            intent.points.value,
            { onEvent(MainEvent.Setting) },
            { onEvent(MainEvent.Notice) },
            { onEvent(MainEvent.OnBonusPointsClickEvent) }
        )
        // weight(1f) gives this group whatever height is left after the title bar, inspiration
        // section, spacer and bottom bar are measured, so the fixed parts stay visible and the
        // list absorbs size changes.
        MainConfItemGroup(
            Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
                .weight(1f),
            intent.confItems,
            { onEvent(it) }
        )
        // inspirationCenter receives the visibility value itself, not its current value, so it
        // decides when and how to read it.
        inspirationCenter(intent.inspirationVisible)

        Spacer(Modifier.height(12.dp))

        MainScreenBottomBar(Modifier.fillMaxWidth().wrapContentSize())
    }

    if (intent.showPermissionNotice.value) {
        // Remember when the permission notice was last shown
        AgentAccount.lastSyncTime = System.currentTimeMillis()
        MMKVManagerCore.encodeLong("permission_notice_remind_time", AgentAccount.lastSyncTime)
        // Dismissing only hides the dialog, while confirming hides it and then sends
        // OnPermissionNoticeClickEvent, so the view model sees the click after the flag is already
        // false.
        NoticePermissionDialog(
            Modifier,
            { intent.showPermissionNotice.value = false },
            {
                intent.showPermissionNotice.value = false
                onEvent(MainEvent.OnPermissionNoticeClickEvent)
            }
        )
    }
    if (intent.showDownloadDialog.value) {
        // Neither callback clears showDownloadDialog here, so this screen stays up until
        // that state turns false elsewhere.
        ComposeUpdateVersionScreen(Modifier,
            viewModel,
            { onEvent(MainEvent.DownloadClose) },
            { onEvent(MainEvent.Download) }
        )
    }
}

@Composable
fun MainScreenBottomBar(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Read once here and shared by the single text below.
        val agentColor = LocalAgentColors.current.textTertiary
        Text(
            text = stringResource(R.string.sidebar_bottom_privacy_policy),
            color = agentColor,
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W400, lineHeight = 22.sp)
        )
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
fun MainScreenNoticeBtn(showBadge: Boolean, onClick: () -> Unit) {
    // The badge slot is empty when showBadge is false, so the box then shows only the icon; the
    // top and end padding pull the red dot inward onto the 40 dp icon area.
    BadgedBox(badge = {
        if (showBadge) {
            Badge(
                modifier = Modifier.padding(top = 14.dp, end = 14.dp),
                containerColor = colorResource(R.color.c_ef1b0e),
            )
        }
    }) {
        // The outer 40 dp modifier sizes the touch target and the inner 26 dp one sizes the drawn
        // icon, the same pair the settings icon uses.
        agentIcon(Modifier.size(40.dp), Modifier.size(26.dp),
            painter = painterResource(id = R.drawable.ic_notification),
            onClick = onClick,
            contentDescription = "notification",
            tint = LocalAgentColors.current.iconTint
        )
    }
}

@Composable
fun MainScreenTitleBar(
    modifier: Modifier,
    showBadge: Boolean,
    points: String,
    onSettingClick: () -> Unit,
    onNotificationClick: () -> Unit,
    onBonusPointsEnterClick: () -> Unit
) {
    // SpaceBetween with two children puts the settings icon at the start edge and the
    // chip-plus-notice group at the end edge of the 52 dp bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        agentIcon(Modifier.size(40.dp), Modifier.size(26.dp),
            painter = painterResource(id = R.drawable.ic_setting),
            onClick = onSettingClick,
            contentDescription = "setting",
            tint = LocalAgentColors.current.iconTint
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            MainScreenTotalPointsEnter(points = points, onClick = onBonusPointsEnterClick)
            Spacer(modifier = Modifier.width(4.dp))
            MainScreenNoticeBtn(showBadge, onNotificationClick)
        }

    }
}

@Composable
fun MainScreenTotalPointsEnter(modifier: Modifier = Modifier, points: String, onClick: () -> Unit) {
    // Modifier order matters here: clip comes before background and clickable, so both the fill
    // and the press ripple follow the 32 dp rounded shape, and padding comes last, so the padded
    // area is part of the touch target.
    Row(
        modifier = modifier.clip(shape = RoundedCornerShape(32.dp))
            .background(color = LocalAgentColors.current.chipBackground)
            .clickable(onClick = onClick)
            .padding(start = 8.dp, top = 7.dp, end = 10.dp, bottom = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_activity_points),
            contentDescription = null,
            tint = LocalAgentColors.current.iconTint
        )
        // With an empty points string the chip shows only the icon, with no spacer and no text, so
        // it shrinks to the icon plus padding; for example, points "120" adds a 2 dp gap and the
        // text.
        if (points.isNotEmpty()) {
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = points,
                modifier = Modifier.wrapContentSize(),
                color = LocalAgentColors.current.textPrimary,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 18.sp
                )
            )
        }


    }
}
