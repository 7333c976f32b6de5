/*
 * Shows a two-step guide screen that ends in a button asking the user to open a setting. Every
 * interaction leaves the screen as a UserGuideEvent passed to the take function of whatever
 * localNavAction supplies: back presses, the title bar's back button, each lifecycle resume and
 * the button click. The screen keeps no state of its own, so any decision about what to do next is
 * made by the receiver of those events. The file also holds a shared text lambda for a done
 * button.
 */
package com.obvivan.agent.compose.userguide

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obvivan.agent.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.userguide.ui.localNavAction
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideEvent
import androidx.compose.foundation.layout.RowScope

/**
 * 新用户引导-权限引导页
 */
@Composable
fun AcPermissionGuideScreen() {
    // The object read from localNavAction must expose take accepting a UserGuideEvent; every
    // handler below goes through it.
    val vm = localNavAction.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember(vm) keeps one function reference across recompositions and rebuilds it only when vm
    // changes, so the lambdas below capture a stable callback.
    val onAction = remember(vm) { vm::take }
    // Enabled unconditionally, so while this screen is composed the system back gesture never pops
    // on its own; it sends the same event as the title bar's back button, keeping both exits
    // identical.
    BackHandler(enabled = true) {
        onAction(UserGuideEvent.UserGuidePopBack)
    }
    // Keyed on lifecycleOwner: if the owner changes, the old observer is disposed and a new one is
    // registered on the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onAction(UserGuideEvent.AcScreenResume)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer stops resume events from being sent after the screen has left
        // composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The content block calls align(Alignment.CenterHorizontally) and weight on its children, so
    // items are stacked top to bottom in declaration order.
    ExitTitleBar(onBackClick = { onAction(UserGuideEvent.UserGuidePopBack) }) {
        Text(
            stringResource(R.string.acPermissionGuideTitle),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 32.sp
            ), color = Color(0xFF161D1F)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            stringResource(R.string.acPermissionGuideDesc),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            ), color = Color(0xFF636A6C)
        )
        Spacer(modifier = Modifier.height(36.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 20dp box clipped with RoundedCornerShape(50), meaning 50 percent corners, becomes
            // a circle; the 20sp line height matches the box height so the digit sits centred.
            Text(
                "1",
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFF00B8B8)),
                color = Color.White,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 20.sp
                ),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                stringResource(R.string.acPermissionGuideStep1),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp
                ),
                color = Color(0xFF161D1F)
            )
        }
        // A null contentDescription marks the step illustration as decorative for accessibility
        // services.
        Image(
            painter = painterResource(R.drawable.auto_step_1),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
        // Step 2 repeats step 1's badge and label layout exactly; changes to one row should
        // usually be mirrored in the other.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "2",
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(0xFF00B8B8)),
                color = Color.White,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 20.sp
                ),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                stringResource(R.string.acPermissionGuideStep2),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp
                ),
                color = Color(0xFF161D1F)
            )
        }
        Image(
            painter = painterResource(R.drawable.auto_step_2),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
        // weight(1f) absorbs all leftover vertical space, pushing the button toward the bottom
        // above the final 40dp spacer.
        Spacer(modifier = Modifier.weight(1f))
        // Padding is applied before widthIn, so the minimum footprint is 340dp plus 36dp on each
        // side, 412dp in total.
        Button(
            onClick = { onAction(UserGuideEvent.RequestAcPermission) },
            modifier = Modifier
                .padding(horizontal = 36.dp)
                .widthIn(min = 340.dp)
                .height(52.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonColors(
                containerColor = Color.Black,
                contentColor = Color.White,
                disabledContainerColor = Color(0xFF161D1F),
                disabledContentColor = Color.White
            ),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.acPermissionGuideOpenSetting),
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500),
                )
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}

/**
 * Typed as a RowScope lambda so it fits directly into a Button content slot, which is a RowScope;
 * internal visibility lets other files in the module reuse it.
 */
internal val acPermissionDoneButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.guide_ac_done_btn),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            )
        )
    }
