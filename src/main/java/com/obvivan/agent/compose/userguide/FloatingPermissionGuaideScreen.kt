/*
 * Shows the guide screen for the floating-window permission: a title, a description, two numbered
 * steps each followed by an illustration, and a bottom button that sends
 * UserGuideEvent.RequestFloatingPermission. Every user action and lifecycle signal becomes a
 * UserGuideEvent passed to take on the object from localNavAction, and the screen keeps no state
 * of its own. The back gesture, the title-bar arrow, the open button and each ON_RESUME all go
 * through the one remembered eventLambda. floatingPermissionDoneButtonContent is a separate
 * row-scoped label block.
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.userguide.ui.localNavAction
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideEvent

/**
 * Row-scoped content block showing the done label in 17sp medium text, the same style as the step
 * labels; its RowScope receiver matches a Button's content slot.
 */
internal val floatingPermissionDoneButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.guide_ac_done_btn),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            )
        )
    }

/**
 * The screen only reads from composition locals and emits events, so it can be recomposed at any
 * time without side effects beyond the single lifecycle observer below.
 */
@Composable
fun FloatingPermissionGuideScreen() {
    // Only the take method of this object is used on this screen.
    val viewModel = localNavAction.current

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per viewModel so the method reference, and every callback keyed on it below,
    // keeps the same identity across recompositions; a different viewModel produces a new
    // reference and new callbacks.
    val eventLambda = remember(viewModel) {
        viewModel::take
    }

    // The system back gesture and the title bar back arrow both send UserGuideEvent.UserGuidePopBack, so both
    // exits behave the same; change them together.
    BackHandler(onBack = remember(eventLambda) {
        {
            // Built once per eventLambda through remember, so BackHandler gets a stable callback
            // instead of a fresh lambda on each recomposition.
            eventLambda(UserGuideEvent.UserGuidePopBack)
        }
    })
    // Re-check the permission whenever the screen comes back to the foreground
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Adding an observer to a lifecycle that is already resumed replays ON_RESUME, so
                // this event goes out when the screen first appears as well as on every later
                // return to the foreground.
                eventLambda(UserGuideEvent.FloatingScreenResume)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Keyed on lifecycleOwner: a new owner disposes this effect first, so the old observer is
        // removed before a new one is added and only one observer sends FloatingScreenResume.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }



    // The content lambda runs in a column scope, which is why its children can use
    // align(Alignment.CenterHorizontally) and the weighted spacer that pushes the button to the
    // bottom.
    ExitTitleBar(onBackClick = remember(eventLambda) {
        {
            eventLambda(UserGuideEvent.UserGuidePopBack)
        }
    }, content = {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.floating_window),
            color = Color(0xFF161D1F),
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 32.sp
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.floating_window_desc),
            color = Color(0xFF636A6C),
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp
            )
        )
        Spacer(modifier = Modifier.height(36.dp))
        // 第一条引导
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Step badge: the 20dp square clipped by RoundedCornerShape(50), which rounds each
            // corner by 50 percent, becomes a circle, and TextAlign.Center with a 20sp line height
            // centres the digit inside it.
            Text(
                text = "1",
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFF00B8B8)),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 20.sp
                )
            )
            // The 8dp gap after the 20dp badge, inside the row's 24dp side padding, puts the step
            // label 52dp from the screen edge.
            Spacer(modifier = Modifier.width(8.dp))
            // Step label; a long translation wraps within the rest of the row, and the
            // illustration below is centred on its own rather than aligned to this text.
            Text(
                text = stringResource(R.string.floating_window_steps_1),
                color = Color(0xFF161D1F),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp
                )
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_floating_window_step_1),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        // 第二条引导
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same badge as step one; the two step rows are written out separately, so any style
            // change has to be made in both.
            Text(
                text = "2",
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFF00B8B8)),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 20.sp
                )
            )
            // Same 8dp gap as the first row, so both step labels start at the same offset.
            Spacer(modifier = Modifier.width(8.dp))
            // Second step label, followed by the second illustration and then the weighted spacer
            // that pushes the button down.
            Text(
                text = stringResource(R.string.floating_window_steps_2),
                color = Color(0xFF161D1F),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp
                )
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_floating_window_step_2),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.weight(1f))
        Button(
            onClick = remember(eventLambda) {
                { eventLambda(UserGuideEvent.RequestFloatingPermission) }
            },
            modifier = Modifier
                .padding(horizontal = 36.dp)
                .widthIn(min = 340.dp)
                .height(52.dp),
            enabled = true,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonColors(
                containerColor = Color.Black,
                contentColor = Color.White,
                disabledContainerColor = Color(0xFF161D1F),
                disabledContentColor = Color.White
            ),
            content = {
                Text(text = stringResource(R.string.floating_window_open))
            }
        )
        Spacer(modifier = Modifier.height(40.dp))
    })
}
