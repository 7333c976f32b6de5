/*
 * Draws the top bar of the device takeover screen as one row: an optional more icon, the latency
 * label, a divider, the privacy notice, and at the far end a countdown text that exits takeover,
 * with a tip bubble popup anchored to it. All values are read from the intent's state holders at
 * the start of invoke. Every tap becomes an Event passed to the receiver function. The only state
 * kept here is the remembered popup position provider.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.obvivan.agent.R
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverEvent
import com.obvivan.agent.compose.vm.viewmodel.FloatingBarClickEvent
import com.obvivan.agent.compose.vm.viewmodel.PrivacyNoticeClickEvent
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent

import kotlin.reflect.KFunction1

/**
 * Pairs the state source with the event sink; invoke is composable and takes an
 * AnimatedVisibilityScope, matching the shape of animated visibility content.
 */
public class VmDeviceTakeoverAnimatedContent(
    private val intent: VmDeviceTakeoverIntent,
    private val receiver: KFunction1<Event, Unit>,
) {
    @Composable
    public operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val intent = intent
        val receiver = receiver
        // Each state value is read once into a local, so the click lambdas below capture the value
        // seen in this composition rather than reading the state again when tapped.
        val isTaskRunning = intent.isTaskRunning.value
        val vmLatencyMs = intent.vmLatencyMs.value
        // May be null; the notice callbacks treat null like hidden, so a tap then sends
        // PrivacyNoticeClickEvent(true), while a visible state sends
        // PrivacyNoticeClickEvent(false).
        val privacyNoticeUiState = intent.privacyNoticeUiState.value
        val showTipsPopup = intent.takeoverTipPopupVisible.value
        val showCountdown = intent.takeoverCountdownUiState.value

        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(15.dp))
            // The more icon and its 12 dp gap appear only while a task runs; otherwise the latency
            // label starts right after the 15 dp leading spacer.
            if (isTaskRunning) {
                val iconSizeDp = 26.dp
                agentIcon(
                    modifier = Modifier.size(iconSizeDp),
                    painter = painterResource(R.drawable.ic_takeover_more),
                    onClick = { receiver(FloatingBarClickEvent) },
                    contentDescription = "",
                    tint = Color.White,
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            val latency = vmLatencyMs
            // The latency is passed as the format argument of the string resource, so the
            // resource's placeholder decides how the number is shown.
            val latencyText = stringResource(R.string.vm_take_over_latency, latency)
            Text(
                text = latencyText,
                color = LocalAgentColors.current.textSecondary,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                ),
            )
            VerticalDivider(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .height(12.dp),
                thickness = 0.5.dp,
                color = LocalAgentColors.current.divider,
            )
            // The icon and the notice text both flip the notice's visible flag.
            VmDeviceTakeoverPrivacyNotice(
                modifier = Modifier.padding(start = 12.dp),
                state = privacyNoticeUiState,
                onPrivacyClick = { receiver(PrivacyNoticeClickEvent(privacyNoticeUiState?.visible != true)) },
                onClose = { receiver(PrivacyNoticeClickEvent(privacyNoticeUiState?.visible != true)) },
            )
            // Takes all remaining width so the countdown box is pushed to the end of the row, just
            // before the 20 dp trailing spacer.
            Spacer(modifier = Modifier.weight(1f))

            // The Box wraps the countdown text so the popup is placed relative to it, since a
            // Popup positions itself against its parent layout.
            Box {
                // The popup never asks to close: its dismiss callback is empty, and back press and
                // outside clicks do not dismiss it, so it leaves only when this flag turns false.
                // Being non-focusable, it does not take key input from the screen.
                if (showTipsPopup) {
                    // Remembered so one provider is reused across recompositions while the popup
                    // shows; it is dropped when the flag goes false and created anew when it turns
                    // true again.
                    val popupProvider = remember {
                        AnchorBottomRightPositionProvider()
                    }
                    androidx.compose.ui.window.Popup(
                        popupPositionProvider = popupProvider,
                        onDismissRequest = {},
                        properties = PopupProperties(
                            focusable = false,
                            dismissOnBackPress = false,
                            dismissOnClickOutside = false,
                        )
                    ) {
                        TakeoverTipBubble(intent =intent)
                    }
                }
                // The countdown state is appended straight after the string resource with no
                // separator. A tap sends ExitTakeoverEvent and shows no ripple.
                Text(
                    text = stringResource(R.string.vm_take_over_countdown) +  showCountdown,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .noRippleClick { receiver(ExitTakeoverEvent) },
                    color = LocalAgentColors.current.textPrimary,
                    style = TextStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 15.sp,
                        lineHeight = 21.sp,
                    ),
                )
            }

            // Trailing gap keeps the countdown text 20 dp from the row's end.
            Spacer(modifier = Modifier.width(20.dp))
        }
    }
}
