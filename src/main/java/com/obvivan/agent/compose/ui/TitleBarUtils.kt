/*
 * Title bars for screens with a back button: each function stacks a 52dp header row above the
 * caller's content inside one Column, and the header's back icon calls the caller's onBackClick.
 * The overloads differ only in whether a title is shown and where the 12dp horizontal inset is
 * applied.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R

/**
 * Icon-only variant: the header has no title, and the icon drawable can be swapped through
 * iconRes, which defaults to the back arrow.
 */
@Composable
fun ExitTitleBar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    iconRes : Int = R.drawable.back,
    content: @Composable (ColumnScope.() -> Unit)
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is the only child of a Start-aligned Row, so the 12dp start padding alone
            // sets its distance from the left edge; its empty content description gives it no
            // spoken label.
            agentIcon(
                modifier = Modifier.padding(start = 12.dp),
                painter = painterResource(id = iconRes),
                onClick = onBackClick,
                contentDescription = ""
            )
        }
        // Content runs in the Column's scope directly under the 52dp header, with no spacing added
        // between them.
        content()
    }

}

/**
 * Titled variant: the icon is always the back drawable here, and titleSize defaults to 17sp.
 */
@Composable
fun ExitTitleBar(
    modifier: Modifier = Modifier,
    title: String,
    titleSize: TextUnit = 17.sp,
    onBackClick: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
){
    // The 12dp horizontal padding wraps the whole Column, so the header and the caller's content
    // are both inset by 12dp on each side.
    Column(
        modifier = modifier.padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The Text's own align(Center) overrides the Box's CenterStart, so the title is
            // centered across the full header width no matter how wide the icon is.
            Text(
                text = title,
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                color = Color(0xFF161D1F),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = titleSize,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp,
                )
            )
            // The icon is declared after the Text, so it is drawn on top of it at CenterStart, in
            // a 40dp area with a 24dp glyph.
            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.back),
                contentDescription = "back_to_home",
                onClick = onBackClick
            )
        }

        content()
    }

}

/**
 *
 * 带有返回上级按钮的标题栏，
 * 没有padding，由外部控制
 */
@Composable
fun ExitTitleBarNoPadding(
    modifier: Modifier,
    title: String,
    titleSize: TextUnit,
    onBackClick: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
){
    // Unlike the titled overload, the Column adds no inset, so the caller's content can span the
    // full width.
    Column(
        modifier = modifier.padding(horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 12dp horizontal padding comes after the fixed 52dp height, so it narrows only the
        // header row; content is not inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp).padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                color = Color(0xFF161D1F),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = titleSize,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp,
                )
            )
            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.back),
                contentDescription = "back_to_home",
                onClick = onBackClick
            )
        }

        content()
    }

}
