/*
 * Shows AgentAccount.userInfo.userId as one Text in a Row. The Text is centred vertically, has
 * 16dp end padding and uses weight W500 at 14sp on a 22sp line height.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.capacity.account.AgentAccount

@Composable
fun RowScope.UserInfoUserIdText() {
    val layoutModifier = Modifier.align(Alignment.CenterVertically).padding(end = 16.dp)
    // The id is read each time this composable runs, so a newer value appears only after something
    // triggers recomposition.
    Text(
        text = AgentAccount.userInfo.userId,
        modifier = layoutModifier,
        style = TextStyle.Default.copy(
            fontWeight = FontWeight.W500,
            fontSize = 14.sp,
            lineHeight = 22.sp,
        ),
    )
}
