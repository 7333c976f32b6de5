/*
 * Renders a Compose screen that shows whether the accessibility and floating-window permissions
 * are granted, with a way to request each missing one and a feedback button. ErrorScreen reads its
 * state from the view model's getIntent() and turns every user action into an ErrorEvents value
 * passed to the model's take function; it does no other handling of its own. ErrorScreenTitleBar
 * supplies the outer column with a back/close bar and hosts the body as a ColumnScope slot. Each
 * permission gets an ErrorTipCard whose layout depends on its isDone flag, and ErrorEmojiText
 * draws the heading.
 */
package com.obvivan.agent.compose.error

import com.obvivan.agent.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.error.viewmodel.ErrorEvents
import com.obvivan.agent.compose.error.viewmodel.ErrorViewModel

@Composable
fun ErrorScreen(modifier: Modifier, model: ErrorViewModel) {
    // Only acState.value and floatingState.value are read from this state, one to drive each
    // card's isDone flag.
    val state = model.getIntent()
    // Keying remember on the model keeps one function reference across recompositions and makes a
    // new one only when a different model instance is passed in.
    val onEvent = remember(model) { model::take }

    // The system back gesture sends the same BackOrExit event as the on-screen back icon and close
    // text. All three exits therefore reach the view model through one event.
    BackHandler { onEvent(ErrorEvents.BackOrExit) }

    ErrorScreenTitleBar(
        modifier = modifier,
        onBack = { onEvent(ErrorEvents.BackOrExit) },
        onClose = { onEvent(ErrorEvents.BackOrExit) },
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        ErrorEmojiText()
        // This weighted spacer and the one after the cards split any leftover height equally,
        // which centres the cards vertically. It compiles only because the body runs in the
        // ColumnScope from ErrorScreenTitleBar. The space they share is whatever height the
        // caller's modifier gives that column.
        Spacer(modifier = Modifier.weight(1f))
        // Arguments are positional in the order icon, title, isDone, description, onClick. A
        // granted permission therefore shows only its header row.
        ErrorTipCard(
            painterResource(R.drawable.ic_accessibility),
            stringResource(R.string.permission_desc_accessibility),
            state.acState.value,
            stringResource(R.string.permission_desc_accessibility_desc),
            { onEvent(ErrorEvents.RequestAcPermission) },
        )
        Spacer(modifier = Modifier.height(12.dp))
        ErrorTipCard(
            painterResource(R.drawable.ic_floating_window),
            stringResource(R.string.permission_desc_floating_window),
            state.floatingState.value,
            stringResource(R.string.permission_desc_floating_window_desc),
            { onEvent(ErrorEvents.RequestFloatingPermission) },
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.permission_bottom_tip),
            style = TextStyle(
                fontSize = 13.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.W400,
            ),
        )
        Spacer(modifier = Modifier.height(18.dp))
        // The disabled colours repeat the enabled ones, so the button looks the same in either
        // state. Here enabled is fixed to true.
        Button(
            onClick = { onEvent(ErrorEvents.Feedback) },
            modifier = Modifier
                .padding(start = 36.dp, end = 36.dp)
                .widthIn(min = 340.dp)
                .height(52.dp),
            enabled = true,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonColors(
                containerColor = Color.Black,
                contentColor = Color.White,
                disabledContainerColor = Color.Black,
                disabledContentColor = Color.White,
            ),
        ) {
            Text(text = stringResource(R.string.underButtonTextFeedback))
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}

@Composable
fun ErrorScreenTitleBar(
    modifier: Modifier,
    onBack: () -> Unit,
    onClose: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier is applied before fillMaxWidth, so any size or padding it sets comes
    // first in the chain.
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With tint = null the back drawable keeps its own colours instead of taking the
            // content colour.
            Icon(
                painter = painterResource(com.obvivan.agent.base.R.drawable.icon_back),
                tint = null,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clickable { onBack() },
            )
            // The weighted spacer pushes the close text to the far end of the 64dp bar.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(com.obvivan.agent.base.R.string.close),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = 12.dp)
                    .clickable { onClose() },
                style = TextStyle(
                    fontSize = 17.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.W400,
                ),
            )
        }
        // The body is composed under the title bar in the same column, with centre horizontal
        // alignment unless a child overrides it.
        content()
    }
}

/**
 * A permission card whose rows depend on isDone. When the permission is granted it shows a tick in
 * the header. Otherwise it shows a red not-checked label, the description text and an outlined
 * button that calls onClick.
 */
@Composable
fun ErrorTipCard(
    icon: Painter,
    title: String,
    isDone: Boolean,
    content: String,
    onClick: () -> Unit,
) {
    // Modifier order matters here: the 32dp side padding comes before clip and background. The
    // margin stays transparent, and only the inner area gets the white rounded box.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 32.dp, end = 32.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(14.dp))
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = icon,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 17.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.W500,
                ),
            )
            // The weighted spacer puts the tick or the not-checked label at the right edge of the
            // header row.
            Spacer(modifier = Modifier.weight(1f))
            if (isDone) {
                Image(
                    painter = painterResource(R.drawable.ic_permission_done),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp),
                )
            } else {
                Text(
                    text = stringResource(R.string.permission_uncheck),
                    color = Color(0xFFF0605B),
                    style = TextStyle(
                        fontSize = 13.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.W500,
                    ),
                )
            }

        }
        // When the permission is done, this block is skipped, and the card collapses to its header
        // plus top and bottom 14dp spacers.
        if (!isDone) {
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = content,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 16.dp, end = 16.dp),
                style = TextStyle(
                    fontSize = 15.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.W500,
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // align(CenterHorizontally) overrides the column's Start alignment for this button
            // only. widthIn sets a 320dp minimum width, inside the card's 16dp inner padding.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .widthIn(min = 320.dp)
                    .height(44.dp)
                    .align(Alignment.CenterHorizontally),
                enabled = true,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonColors(
                    containerColor = Color.White,
                    contentColor = Color(0xFF3D4647),
                    disabledContainerColor = Color.White,
                    disabledContentColor = Color(0xFF3D4647),
                ),
                border = BorderStroke(1.dp, Color(0xFFE0E4E5)),
            ) {}
        }
        // This closing spacer matches the 14dp spacer above the header, so the card's top and
        // bottom gaps are the same size.
        Spacer(modifier = Modifier.height(14.dp))
    }
}

@Composable
fun ErrorEmojiText() {
    // The heading is a 32dp emoji image followed by the title text, vertically centred in one row.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_emoji),
            contentDescription = "",
            modifier = Modifier.size(32.dp),
        )
        Text(
            text = stringResource(R.string.permission_title_title),
            modifier = Modifier
                .wrapContentSize(),
            color = Color(0xFF636A6C),
            style = TextStyle(
                fontSize = 24.sp,
                lineHeight = 32.sp,
                fontWeight = FontWeight.W500,
            ),
        )
    }
}
