/*
 * Draws the voice-recording overlay pinned to the bottom of the screen: a tip line, a rounded bar
 * holding the audio wave, and a disclaimer, all over a gradient band. The caller owns the two
 * MutableState parameters. Reading them here makes the overlay recompose whenever the recording
 * state or the volume changes. The private toTip extension chooses the tip text for each state.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ui.VoiceInputState
import com.obvivan.agent.compose.chat2.ui.AudioWaveAnimation
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun VoiceInputAnimationScreen(
    modifier: Modifier,
    voiceInputState: MutableState<VoiceInputState>,
    userVoiceVolume: MutableState<Float>
) {
    // Nothing is drawn unless recording is in progress: idle, canceled, finished and timed-out
    // states return before any composable is emitted.
    if (voiceInputState.value == VoiceInputState.Idle || voiceInputState.value == VoiceInputState.Canceled) {
        return
    }
    // Finished is tested with is, so any instance or subtype of it counts, while the other states
    // are compared by equality.
    if (voiceInputState.value is VoiceInputState.Finished || voiceInputState.value == VoiceInputState.TimeOut) {
        return
    }

    val activeColor = LocalAgentColors.current.activeColor
    val inactiveColor = LocalAgentColors.current.inactiveColor
    // derivedStateOf inside remember is recomputed only when voiceInputState.value changes.
    // Started and Recovered give the active colour, and every other state that gets this far gives
    // the inactive one.
    val backgroundColor: Color by remember { derivedStateOf { if (voiceInputState.value == VoiceInputState.Started || voiceInputState.value == VoiceInputState.Recovered) activeColor else inactiveColor } }
    // The strings are resolved here because stringResource is composable and cannot be called
    // inside the derived state below, so they are passed to toTip instead.
    val tipTextStart = stringResource(R.string.phone_release_send)
    val tipTextResume = stringResource(R.string.phone_slide_cancel)
    // Started maps to tipTextStart, Recovered to tipTextResume, and any other state to an empty
    // string.
    val tipText: String by remember { derivedStateOf { voiceInputState.value.toTip(tipTextStart, tipTextResume) } }
    // Uses the same state test as backgroundColor, with a fixed grey for the active case.
    val tipTextColor: Color by remember { derivedStateOf { if (voiceInputState.value == VoiceInputState.Started || voiceInputState.value == VoiceInputState.Recovered) Color(0xFF636A6C) else inactiveColor } }
    val waveColor = LocalAgentColors.current.waveColor


    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        contentAlignment = Alignment.BottomCenter // ⭐️★⭐️ 内容底部对齐，外面这层底部是空白。
    ) {

        // The gradient runs from transparent to the opaque tint and back, which softens the band's
        // top and bottom edges; its height follows the column inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                // 这里有白色渐变背景
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0x00F7E9E0), Color(0xFFF7E9E0), Color(0x00F7E9E0)
                        )
                    )
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The colour repeats the state test already built into tipTextColor, so inactive
                // states get inactiveColor either way.
                Text(
                    text = tipText,
                    modifier = Modifier.wrapContentSize().padding(top = 44.dp, bottom = 16.dp),
                    color = if (voiceInputState.value == VoiceInputState.Started || voiceInputState.value == VoiceInputState.Recovered) tipTextColor else inactiveColor,
                    style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W400, lineHeight = 24.sp),
                )

                // Padding is applied before clip, so the 16dp insets stay outside the rounded,
                // coloured area: the bar is screen width minus 32dp and stays 52dp high.
                Box(
                    modifier = Modifier.fillMaxWidth().height(52.dp).padding(start = 16.dp, end = 16.dp).clip(RoundedCornerShape(16.dp))
                        .background(backgroundColor),
                    contentAlignment = Alignment.Center
                ) {

                    // The volume is clamped to 0..100 and divided by 5, so the wave receives 0 to
                    // 20; for example 150 becomes 100 and then 20, and -3 becomes 0.
                    AudioWaveAnimation(
                        modifier = Modifier.wrapContentWidth().height(20.dp),
                        powerAmplitude = userVoiceVolume.value.coerceIn(0f, 100f) / 5,
                        color = waveColor,
                    )
                }

                // The disclaimer spans the full width and is centred below the bar, and its bottom
                // padding sets the gap to the screen edge.
                Text(
                    text =  stringResource(R.string.agent_ai_disclaimer),
                    modifier = Modifier.fillMaxWidth().padding(top = 5.dp, bottom = 17.dp).background(Color.Transparent),
                    color = LocalAgentColors.current.hintTextColor,
                    style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.W400, lineHeight = 18.sp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Tip under the recording wave: [start] right after recording starts, [resume] once a cancel
 * gesture was taken back. Other states show no tip.
 */
private fun VoiceInputState.toTip(start: String, resume: String): String {
    // Matching is by equality, so only those two objects yield text. Idle, Canceled, Finished and
    // TimeOut fall to the empty string, although the screen returns before it would show them.
    return when (this) {
        VoiceInputState.Started -> start
        VoiceInputState.Recovered -> resume
        else -> ""
    }
}
