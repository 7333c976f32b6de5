/*
 * Draws a full-size box that pins a column to the top-left corner, and the column shows a fixed
 * title pushed 100 dp down.
 */
package com.obvivan.agent.compose.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val `oneClickScreenLambda`: @Composable() () -> kotlin.Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title's only offset from the top edge is this fixed 100 dp gap, because the
                // column starts at the box's top-start corner.
                Spacer(
                    modifier = Modifier.height(100.dp)
                )

                Text(
                    text = "一键登录",
                )
            }
        }
    )
}
