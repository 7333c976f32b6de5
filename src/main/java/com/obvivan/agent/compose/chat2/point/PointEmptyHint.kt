/*
 * Draws the point list's footer item as a white box. A spacer at its top is as tall as the Dp held
 * in heightState, and a centred hint text sits below it. Because heightState.value is read during
 * composition, any change to that height recomposes this item and moves the hint.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.foundation.background
import com.obvivan.agent.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

class PointEmptyHint(
    private val intent: PointIntent,
    private val heightState: State<androidx.compose.ui.unit.Dp>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            // The spacer pushes the hint down by the stored height. For example, at 180.dp the
            // text's 24.dp top padding starts 180.dp below the box top.
            Spacer(Modifier.height(heightState.value).background(Color.White))
            // An empty ledger picks the general empty hint; under entries the hint tells that only
            // three months are shown.
            val hint = if (intent.pointDetailsList.isEmpty()) {
                R.string.point_empty_hint
            } else {
                R.string.point_empty_hint_3_months
            }
            // The text spans the full width, is centred, and is padded 24.dp above and 44.dp
            // below. Its colour comes from the current agent theme, so it follows theme changes.
            Text(
                modifier = Modifier.padding(top = 24.dp, bottom = 44.dp).fillMaxWidth(),
                textAlign = TextAlign.Center,
                text = stringResource(hint),
                color = LocalAgentColors.current.hintTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp,
            )
        }
    }
}
