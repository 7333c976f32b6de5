/*
 * Draws a white, fixed-height confirmation card: a title and a secondary description centred in a
 * column, then a thin divider and a row of two equal-width text buttons split by a vertical
 * divider. The card holds no state. The left button passes its click to onCancel and the right,
 * accent-coloured button passes it to onConfirm, so the caller decides what each choice does.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
internal fun DialogOptionConfirmContent(
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {

    // Strings are resolved during composition, so they follow the current locale and
    // configuration.
    val textTitle = stringResource(R.string.game_or_end_confirm)
    val textDesc = stringResource(R.string.game_intervene_suggest)
    val cardColors = CardDefaults.cardColors(
        containerColor = Color.White, // 设置 Card 背景色为白色
    )
    // The card height is fixed at 126dp. The column stacks 40dp of title, 22dp of description,
    // 15dp of spacer, a 0.33dp divider and buttons with the default 40dp minimum height, about
    // 117dp in all, so only about 9dp is left for the centred arrangement and the card does not
    // grow with its content.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 34.dp, end = 34.dp)
            .height(126.dp),
        shape = RoundedCornerShape(16.dp),
        colors = cardColors,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top padding is applied before the height, so this text takes 40dp in total, 24dp of
            // it for the line itself.
            Text(
                text = textTitle,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                ),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(24.dp)
            )
            // The height is fixed at 22dp, so the description is laid out for a single line and
            // does not enlarge the card.
            Text(
                text = textDesc,
                color = LocalAgentColors.current.secondaryText,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W400,
                ),
                modifier = Modifier.height(22.dp)
            )
            Spacer(modifier = Modifier.height(15.dp))
            HorizontalDivider(thickness = 0.33.dp, color = Color(0x8C808080))
            // Both buttons use weight(1f), so the width left after the divider is split evenly
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                )
                {
                    Text(
                        text = stringResource(R.string.game_btn_end_confirm),
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                        )
                    )
                }
                // Uses the same thickness and colour as the horizontal divider, so the two lines
                // meet as one grid between the buttons.
                VerticalDivider(thickness = 0.33.dp, color = Color(0x8C808080))
                // Only this button's label takes the theme accent colour from LocalAgentColors.
                TextButton(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = stringResource(R.string.game_takeover_confirm),
                        color = LocalAgentColors.current.accent,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                        )
                    )

                }
            }
        }
    }
}
