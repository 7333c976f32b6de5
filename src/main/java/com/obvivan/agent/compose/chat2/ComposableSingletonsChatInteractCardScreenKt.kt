/*
 * Provides one prebuilt composable lambda that draws the interactive card's header: a settings
 * icon followed by the card title in a single row. The field is created once with the object and
 * forwards to the private content object. The title colour is read from LocalAgentColorTheme on
 * each composition.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColorTheme

internal object ComposableSingletonsChatInteractCardScreenKt {

    val chatInteractCardLambda: @Composable () -> Unit = {
        ChatInteractCardContent.invoke()
    }


    private object ChatInteractCardContent {
        @Composable
        operator fun invoke() {
            // CenterVertically lines the icon up with the middle of the 23sp text line instead of
            // aligning their tops.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services announce only the title that follows it.
                Icon(
                    painter = painterResource(R.drawable.ic_card_setting),
                    contentDescription = null
                )
                // The 4dp start padding is the only gap between the icon and the title.
                Text(
                    text = stringResource(R.string.card_title_interact_card),
                    modifier = Modifier.padding(start = 4.dp),
                    style = TextStyle(
                        color = LocalAgentColorTheme.current.titleTextColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 23.sp
                    )
                )
            }
        }

    }



}
