/*
 * Lays out a message edit screen with three parts: an empty bar the height of a title bar, the
 * ChatList in the upper half, and an input bar at the bottom. The screen gives EditBottomBar a
 * getter that returns false and an empty send handler, so the send button stays hidden. The input
 * field is disabled and holds a fixed empty value, so it takes no typing. ChatList gets its view
 * models from Koin, along with empty marketplace and scroll-to-bottom callbacks and a bottom
 * offset that starts at 0.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.statusBarsPadding
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R

/**
 * Builds the Scaffold with the empty top bar, the input bar as bottom bar and navigation-bar
 * insets, then places the message list inside the padded content area.
 */
@ExperimentalComposeUiApi
@Composable
internal fun EditChatMessageScreen() {
    // The controller can be null, which is why the hide call in the list's click handler uses a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    Scaffold(
        topBar = {
            EditTopBar()
        },
        bottomBar = {
            EditBottomBar(
                getSendButtonClickable = {
                    false
                },
                onSendButtonClick = {

                }
            )
        },
        contentWindowInsets = WindowInsets.navigationBars,
        modifier = Modifier.composed {
            // With enabled set to false and no indication, this clickable handles no taps and
            // draws no ripple.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = false
            ) {
            }
        },
    ) { paddingValues ->

        LaunchedEffect(true) {
        }
        // The list is sized first to full width and half the height, and the Scaffold padding is
        // then applied inside that box. Tapping blank space in the list hides the keyboard.
        ChatList(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .padding(paddingValues)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    //点击消息列表空白处收起键盘
                    keyboardController?.hide()
                },
            scrollState = rememberLazyListState(),
            viewModel = koinViewModel(),
            historyViewmodel = koinViewModel(),
            bottomBarTopOffset = remember { mutableStateOf(0) },
            gotoSystemMarketPlace = {},
            scrollToBottom = {}
        )
    }
}

/**
 * Empty title bar of the edit screen: it keeps the 52dp of a title bar below the status bar.
 */
@Composable
internal fun EditTopBar() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(52.dp)
    )
}

/**
 * Input bar with a text field above a row holding the send button. getSendButtonClickable is read
 * on every recomposition and decides whether the button is shown, and onSendButtonClick runs when
 * the button is tapped.
 */
@Composable
internal fun EditBottomBar(
    getSendButtonClickable: () -> Boolean,
    onSendButtonClick: () -> Unit,

) {
    val focusRequester = remember {
        FocusRequester()
    }

    //控制带Icon按钮是否可点
    var sendButtonClickable by remember {
        mutableStateOf(false)
    }
    // Assigning on every recomposition overwrites the remembered value, so the getter, not the
    // initial false, decides visibility.
    sendButtonClickable = getSendButtonClickable()



    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.chat_input_bottom_bar_background),
                shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
            )
    ) {

        // The field is disabled and its value is always the empty string, so text entry never
        // changes what it shows.
        BasicTextField(
            value = "",
            onValueChange = {
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, top = 10.dp, bottom = 10.dp, end = 16.dp)
                .focusRequester(focusRequester = focusRequester)
                .composed {
                    // Because this clickable is disabled, its focus request does not run while
                    // enabled stays false.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = false
                    ) {
                        focusRequester.requestFocus()
                    }
                },
            enabled = false,
            textStyle = LocalTextStyle.current.copy(
                color = colorResource(id = R.color.chat_input_typing_text),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400
            ),
            decorationBox = { innerTextField ->
                Box(
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint shares the Box with innerTextField, aligned to the start and
                    // centred vertically. It is drawn whatever the field's value is.
                    Text(
                        text = stringResource(R.string.chat_input_typing_hint),
                        color = colorResource(id = R.color.chat_input_hint_text),
                        style = TextStyle(
                            fontWeight = FontWeight.W400,
                            fontSize = 16.sp,
                            lineHeight = 24.sp
                        )
                    )
                    innerTextField()
                }

            },
            maxLines = 3
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 8.dp)
                .height(40.dp)
        ) {

            // The weighted Spacer takes all free width and pushes the send button to the right end
            // of the 40dp row.
            Spacer(modifier = Modifier.weight(1f))


            // AnimatedVisibility uses its default transitions, so the button fades and expands in,
            // then shrinks and fades out, as sendButtonClickable changes.
            AnimatedVisibility(visible = sendButtonClickable) {
                Image(
                    painter = painterResource(id = R.drawable.send_message_button_bg),
                    contentDescription = "send_message",
                    modifier = Modifier
                        .size(32.dp)
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true
                            ) {
                                onSendButtonClick()
                            }
                        }
                )
            }
        }

    }

}
