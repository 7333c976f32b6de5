/*
 * Shows a card holding a title, body text and a small handle bar, which the user can drag upward
 * to dismiss. One swipeable state drives both the card's vertical offset and the dismiss check.
 * That check runs during composition: once the drag offset is more than 100 pixels upward,
 * onDismiss is invoked. Colors come from LocalAgentColors.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlin.math.roundToInt

/**
 * Swipeable comes from the experimental Material API, so the opt-in is needed. The caller decides
 * what onDismiss does.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showPermissionPrompt(title: String, content:String,onDismiss: ()->Unit) {
    //上划关闭提示中间量
    val swipeableState = rememberSwipeableState(initialValue = 0)
    val density = LocalDensity.current
    // The upper anchor is 150.dp converted to pixels. For example, at density 2.0 this is 300, so
    // the anchors become 0 and -300.
    val maxHeightPx = with(density){150.dp.toPx()}
    // Reading offset.value here makes this composable recompose as the drag moves. toInt truncates
    // toward zero, so -100.9 becomes -100 and does not yet pass the check below.
    val offsetState = swipeableState.offset.value.toInt()
    // Maps pixel offsets to states: resting at 0 is state 0, and fully raised at -maxHeightPx is
    // state 1.
    val anchors = mapOf(
            0f to 0,
            -maxHeightPx to 1
    )
    // The limit is 100 raw pixels, not dp, and sits well short of the upper anchor. The call
    // happens on every recomposition in which the offset is still below -100.
    if (offsetState<-100){
        onDismiss()
    }

    val colors = LocalAgentColors.current
    // The offset modifier comes first, so the padded card, shadow and handle all move together.
    // With a 0.2 fractional threshold, a release after dragging 20% of the gap between anchors
    // settles at the other anchor. At density 2.0 that is 60 of 300 pixels.
    Column(
        modifier = Modifier
            .offset { IntOffset(0, swipeableState.offset.value.roundToInt()) }
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(0.2f) },
                orientation = Orientation.Vertical
            )
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 45.dp)
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(16.dp),
                clip = true,
                ambientColor = Color(0x66000000),
                spotColor = Color(0x66000000)
            )
            .clip(RoundedCornerShape(16))
            .background(color = colors.cardBackground)
            .border(
                width = 0.5.dp,
                color = colors.borderColor,
                shape = RoundedCornerShape(16.dp)
            )
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The title uses weight 500 and has no end padding.
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 10.dp,),
            color = colors.titleColor,
            text = title,
            style = TextStyle(
                fontWeight = FontWeight(500),
                fontSize = 15.sp,
            ),
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The body text is padded on both sides and uses weight 400.
        Text(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp,),
            color = colors.contentColor,
            text = content,
            style = TextStyle(
                fontWeight = FontWeight(400),
                fontSize = 15.sp,
            ),
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Draws the 32x4 dp drag handle, centered horizontally. The padding comes before the size,
        // so the 10 dp bottom gap lies outside the colored bar. RoundedCornerShape(50) makes the
        // bar's ends fully round.
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 10.dp)
                .width(32.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(50))
                .background(colors.handleColor)
        )

    }
}
