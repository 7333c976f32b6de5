/*
 * Draws the queue waiting screen and turns every tap on it into a WaitingEvent for
 * WaitingScreenViewModel. WaitingScreen reads the queue position, waiting count, duration and
 * three dialog flags from the view model's intent object, and passes the strings down to
 * QueuePosition and GradientTag, which only format and lay them out. Actions never change state
 * here: the back press, both top-bar icons, the cancel, SMS and invite-code buttons and every
 * dialog button call the view model's take method, and a dialog appears or goes away only when its
 * flag changes. CardGrid and CardCell render a fixed list of example cards two per row, and
 * InputCodeDialog keeps its own text and hands the entered code back through a callback.
 */
package com.obvivan.agent.compose.waiting

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.AgentCommonDialog
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.waiting.data.CardItem
import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel

/**
 * Renders one example card as a white rounded column: a 60dp image cropped to fill a square box,
 * the title, then the centred description. The caller sets the width through modifier; CardGrid
 * passes a row weight so two cells share a row equally. The title is also used as the image's
 * content description.
 */
@Composable
fun CardCell(
    card: CardItem,
    modifier: Modifier = Modifier,
) {
    val agentColors = LocalAgentColors.current

    // Background is applied before padding, so the white rounded shape covers the padded area and
    // the content sits 16dp in from the sides, 20dp from the top and 24dp from the bottom.
    Column(
        modifier = modifier.background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp),
            ).padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = card.imageRes),
            contentDescription = card.title,
            modifier = Modifier.size(60.dp),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.height(14.dp))

        Text(
            text = card.title,
            color = agentColors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Only the description is centred; it can wrap over several lines at an 18sp line height,
        // and the card grows to fit because no height or line limit is set.
        Text(
            text = card.desc,
            color = agentColors.textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}

/**
 * Lays cards out two per row, each row followed by an 8dp gap, including after the last row. Six
 * cards give three full rows; five give two full rows and a last row with one card. Each card
 * takes weight 1, with 7dp between the two cards of a row.
 */
@Composable
fun CardGrid(
    modifier: Modifier,
    cardList: List<CardItem>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(2) splits the list in order into lists of at most two items; an empty list
        // yields no rows, so only the empty Column is laid out.
        cardList.chunked(2).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { item ->
                    CardCell(
                        card = item,
                        modifier = Modifier.weight(1f),
                    )
                }
                // Keeps a lone card at half width in the last row
                if (rowItems.size < 2) {
                    // The spacer's weight 1 balances the card's weight 1, so the lone card gets
                    // half of the row width minus half the 7dp gap, the same size as the cards
                    // above it.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Shows a one-line status: a waiting-count text, or a message for being alone in line, then a
 * separator and the estimated waiting time. The first text gets a horizontal gradient pill only
 * when it, the separator and the pill's 8dp side paddings fit in the available width; otherwise
 * the same text is drawn with no background. It measures the texts itself with a text measurer
 * against the width its parent allows; with unbounded width maxWidth is very large and the pill is
 * always drawn.
 */
@Composable
fun GradientTag(
    modifier: Modifier,
    totalNum: String,
    duration: String,
) {
    // Empty and "0" both mean nobody else is waiting; any other string, including non-numeric
    // text, is treated as a count and inserted into the prefix resource.
    val hasWaitingCount = totalNum.isNotEmpty() && totalNum != "0"
    BoxWithConstraints(
        modifier = modifier,
    ) {
        val text1 = if (hasWaitingCount) {
            stringResource(id = R.string.tk_waiting_count_prefix, totalNum)
        } else {
            stringResource(id = R.string.tk_you_are_the_only_one_in_line_gendan)
        }
        // The duration is inserted without checks, so an empty duration still shows the resource
        // text around an empty argument.
        val text2 = stringResource(id = R.string.tk_estimated_waiting_time_prefix, duration)
        val separator = " | "

        // constraints.maxWidth is in pixels, so the 8dp paddings below are converted to pixels
        // before they are added to the measured widths.
        val availableWidth = constraints.maxWidth.toFloat()
        val density = LocalDensity.current
        val paddingStart = with(density) { 8.dp.toPx() }
        val paddingEnd = with(density) { 8.dp.toPx() }

        val textMeasurer = rememberTextMeasurer()
        // The measuring style sets only the 12sp font size that the rendered texts below also use.
        val textStyle = TextStyle(fontSize = 12.sp)
        val sepMeasured = textMeasurer.measure(separator, textStyle)

        val firstTextMeasured = textMeasurer.measure(text1, textStyle)
        // At density 3 each padding is 24px; if text1 measures 300px and the separator 30px, the
        // sum is 378px. Only text1 and the separator enter the sum, so the length of the time text
        // never affects whether the pill is drawn.
        val totalWidthWithSep =
            firstTextMeasured.size.width + sepMeasured.size.width + paddingStart + paddingEnd

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxSize(),
        ) {
            // With the 378px example, an available width of 360px drops the gradient and 400px
            // keeps it. The Box below uses this modifier in both cases, so only the background
            // changes, never the padding.
            val backgroundModifier = if (availableWidth < totalWidthWithSep) {
                Modifier
            } else {
                Modifier.background(
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xFF6A40FF), Color(0xFFFF1040)),
                    ),
                    shape = RoundedCornerShape(25.dp),
                )
            }

            // wrapContent lets the pill hug the first text, and padding comes after the background
            // so the 8dp sides lie inside the gradient shape.
            Box(
                modifier = backgroundModifier.wrapContentHeight().wrapContentWidth()
                    .padding(start = 8.dp, end = 8.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = text1,
                    color = LocalAgentColors.current.accentColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W300,
                    lineHeight = 18.sp,
                )
            }
            // The separator and the time share iconColor, so only the first text stands out in
            // accentColor.
            Text(
                separator,
                color = LocalAgentColors.current.iconColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W300,
                lineHeight = 18.sp,
            )
            Text(
                text2,
                color = LocalAgentColors.current.iconColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W300,
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * Modal dialog for typing an invite code of at most 10 characters. It keeps the typed text in its
 * own state and reports back only through the callbacks: onDismiss from the Dialog's dismiss
 * request (back press or a tap outside, by default) or the close icon, and onConfirm with the
 * typed text from the confirm button. Because the state lives in this composable, the text is lost
 * whenever the caller stops composing the dialog, so a reopened dialog starts empty.
 */
@Composable
fun InputCodeDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // TextFieldValue holds the cursor and selection as well as the text, which the length limit
    // below needs so it can place the cursor itself.
    val code = remember { mutableStateOf(TextFieldValue("")) }
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        // The context is read inside the Dialog content and is used only for the empty-code toast.
        val context = LocalContext.current
        Box(
            modifier = Modifier.fillMaxWidth().height(135.dp)
                .background(
                    LocalAgentColors.current.dialogSurfaceColor,
                    RoundedCornerShape(16.dp),
                ),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(16.dp),
            ) {
                // The title takes weight 1 and is centred in that space, so it sits centred
                // between the row's start and the close button rather than across the whole row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                ) {
                    Text(
                        text = stringResource(id = R.string.tk_title_input_invite),
                        color = LocalAgentColors.current.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                    )
                    Box(
                        modifier = Modifier.size(20.dp).background(
                            LocalAgentColors.current.subtleSurfaceColor,
                            shape = CircleShape,
                        ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the 20dp icon is clickable, without a ripple, and it calls the same
                        // onDismiss as the Dialog's dismiss request.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_dialog_close),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp).noRippleClick {
                                onDismiss.invoke()
                            },
                            tint = LocalAgentColors.current.textMuted,
                        )
                    }
                }
                Box(
                    modifier = Modifier.padding(top = 18.dp).fillMaxWidth().height(36.dp)
                        .background(
                            LocalAgentColors.current.subtleSurfaceColor,
                            shape = RoundedCornerShape(18.dp),
                        ).border(0.5.dp, LocalAgentColors.current.accentIconColor, RoundedCornerShape(18.dp)),
                ) {
                    // A bare BasicTextField draws no frame of its own; the pill background and
                    // border come from the surrounding Box, and the prefix and hint come from the
                    // decoration box.
                    androidx.compose.foundation.text.BasicTextField(
                        value = code.value,
                        onValueChange = {
                            val currentValue = it.text
                            if (currentValue.length <= 10) {
                                // Edits that leave 10 characters or fewer are taken as they are,
                                // keeping the field's own cursor, selection and composition.
                                code.value = it
                            } else {
                                // Longer input, such as pasting 13 characters into an empty field,
                                // keeps only the first 10 and puts the cursor after the 10th,
                                // dropping any selection the edit carried. The limit counts String
                                // length, not visible characters.
                                code.value = TextFieldValue(
                                    text = currentValue.substring(0, 10),
                                    selection = TextRange(10),
                                )
                            }
                        },
                        modifier = Modifier.fillMaxSize().padding(horizontal = 15.dp)
                            .wrapContentHeight(Alignment.CenterVertically),
                        textStyle = TextStyle(
                            color = LocalAgentColors.current.textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Start,
                        ),
                        cursorBrush = SolidColor(Color(0xFF2A4676)),
                        decorationBox = { innerTextField ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                // This fixed prefix is drawn only by the decoration box and is not
                                // stored in the field value, so it cannot be edited and is not
                                // part of the text passed to onConfirm.
                                Text(
                                    text = "SCZLS",
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.W400,
                                    lineHeight = 18.sp,
                                )

                                Box(
                                    contentAlignment = Alignment.CenterStart,
                                    modifier = Modifier.padding(start = 8.dp),
                                ) {
                                    // The hint shares a Box with the inner field and is drawn
                                    // beneath it only while the value is empty; the first typed
                                    // character hides it.
                                    if (code.value.text.isEmpty()) {
                                        Text(
                                            text = stringResource(id = R.string.tk_invite_code_hint),
                                            color = LocalAgentColors.current.hintColor,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.W400,
                                            maxLines = 1,
                                            textAlign = TextAlign.Start,
                                        )
                                    }
                                    // innerTextField is where the editable text and cursor are
                                    // actually drawn, so the decoration box has to call it once.
                                    innerTextField()
                                }
                            }
                        },
                    )
                }
                // 提示语
                Text(
                    text = stringResource(id = R.string.tk_invite_code_filed_hint),
                    color = LocalAgentColors.current.hintColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    modifier = Modifier.padding(top = 5.dp),
                )
                // The two tip rows are static: fixed icons, fixed black text and tints that do not
                // follow the theme colours.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth().wrapContentHeight()
                        .padding(top = 8.dp, start = 10.dp),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_dialog_sure),
                        contentDescription = "",
                        tint = Color(0xFF2A1432),
                        modifier = Modifier.size(16.dp),
                    )
                    Text(
                        text = stringResource(id = R.string.tk_friend_invite_tip),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 6.dp),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_dialog_remind),
                        contentDescription = "",
                        tint = Color.Black,
                        modifier = Modifier.size(16.dp),
                    )
                    Text(
                        text = stringResource(id = R.string.tk_friend_take_effect_tip),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.padding(top = 18.dp),
                ) {
                    // clickable comes before background and size, so the hit area and ripple cover
                    // the whole 120 by 44dp button.
                    Box(
                        Modifier.clickable {
                            // Empty text never reaches onConfirm; a short toast is shown instead
                            // and the dialog stays open. Whitespace-only text counts as non-empty
                            // and is passed on unchanged.
                            if (code.value.text.isNotEmpty()) {
                                onConfirm.invoke(code.value.text)
                            } else {
                                Toast.makeText(
                                    context,
                                    "请输入邀请码",
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }.background(
                            LocalAgentColors.current.actionColor(),
                            shape = RoundedCornerShape(20.dp),
                        ).width(120.dp).height(44.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(id = R.string.tk_invite_confirm),
                            color = LocalAgentColors.current.buttonTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the queue position as a large number between two smaller texts on one baseline. Nothing is
 * drawn for an empty position or "0", but the Row still takes whatever size the caller's modifier
 * fixes, so the layout around it does not move. The default colours are read from LocalAgentColors
 * in the caller's composition.
 */
@Composable
fun QueuePosition(
    position: String,
    modifier: Modifier = Modifier,
    numberColor: Color = LocalAgentColors.current.accentColor,
    textColor: Color = LocalAgentColors.current.subtleColor,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The position is shown as given; any non-empty string other than "0", such as "00" or
        // plain text, is displayed.
        if (position.isNotEmpty() && position != "0") {
            Text(
                modifier = Modifier.alignByBaseline(),
                text = "您在第",
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
            )
            // alignByBaseline overrides the Row's bottom alignment for these texts, so the 50sp
            // number and the 18sp words share one text baseline instead of lining up their bottom
            // edges.
            Text(
                modifier = Modifier.padding(horizontal = 5.dp).alignByBaseline(),
                text = position,
                color = numberColor,
                fontSize = 50.sp,
                fontWeight = FontWeight.W400,
            )
            Text(
                modifier = Modifier.alignByBaseline(),
                text = "位",
                color = textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
            )
        }
    }
}

/**
 * Assembles the whole waiting screen in a Box whose children are stacked in order: the scrolling
 * content, then the dialog slots, then the 52dp top bar, so the bar stays over content scrolled
 * beneath it. All shown values come from the view model's intent object and every action is sent
 * back through onEvent; besides the scroll position and the card list, the screen keeps no state
 * of its own.
 */
@androidx.compose.runtime.Composable
fun WaitingScreen(
    modifier: Modifier,
    viewModel: WaitingScreenViewModel,
) {
    // Remembering the bound reference per view model gives onEvent a stable identity, so the
    // lambdas remembered with onEvent as their key are built once per view model rather than on
    // every recomposition.
    val onEvent = androidx.compose.runtime.remember(viewModel) { viewModel::take }
    // getIntent is called on every recomposition, and the .value reads below decide what the
    // screen shows each time.
    val intent = viewModel.getIntent()
    val scrollState = androidx.compose.foundation.rememberScrollState()

    // Remembered without a key, so the six example cards are built once while the screen stays
    // composed; their texts are fixed here rather than read from resources.
    val cardList = androidx.compose.runtime.remember {
        listOf(
            CardItem(R.drawable.bg_card_0, "看点什么", "去红果短剧上播放一个重生题材的短剧"),
            CardItem(R.drawable.bg_card_1, "吃点什么", "用美团帮我下单两份肯德基的秘汁全鸡"),
            CardItem(R.drawable.bg_card_2, "发个帖子", "发一条小红书说：AutoGLM简直太棒了"),
            CardItem(R.drawable.bg_card_3, "订张机票", "用去哪儿帮我买张后天北京飞上海的机票"),
            CardItem(R.drawable.bg_card_4, "比比价格", "帮我看看iPhone16哪买最便宜"),
            CardItem(R.drawable.bg_card_5, "家政服务", "我想预约一个58同城的日常保洁"),
        )
    }

    // The system back press, the back icon and the close icon in the top bar all send the same
    // WaitingClose event, so every exit goes through one view model path.
    val onBackPressed = androidx.compose.runtime.remember(onEvent) {
        { onEvent(WaitingEvent.WaitingClose) }
    }
    // While this screen is composed, the system back press goes to the view model as WaitingClose
    // instead of the default back behaviour.
    BackHandler(
        onBack = onBackPressed,
    )

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // verticalScroll measures the Column with unbounded height, so fillMaxSize on the scrolled
        // content fills only the width and the content keeps its natural height.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The logo row and the content column share this Box and overlap: the logo sits 100dp
            // down at the end, while the content starts 84dp down at the start, below the 52dp top
            // bar.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 100.dp, end = 20.dp),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.image_logo),
                        contentDescription = null,
                        modifier = Modifier.size(112.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                Column(
                    modifier = modifier.fillMaxWidth().padding(top = 84.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The position and totalNum arrive as strings; QueuePosition and GradientTag
                    // each treat an empty value or "0" as their special case.
                    QueuePosition(
                        position = intent.position.value,
                        modifier = Modifier.padding(start = 26.dp).height(66.dp),
                    )
                    GradientTag(
                        modifier = Modifier.padding(start = 30.dp).height(30.dp),
                        totalNum = intent.totalNum.value,
                        duration = intent.duration.value,
                    )
                    // Padding sits inside the 185dp width, so the tip wraps within 159dp of text.
                    Text(
                        text = stringResource(id = R.string.tk_waiting_tips),
                        modifier = Modifier.width(185.dp).padding(start = 26.dp, top = 18.dp),
                        color = LocalAgentColors.current.bodyColor,
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W300,
                            lineHeight = 20.sp,
                        ),
                    )
                    // Tapping anywhere in this row only sends WaitingInviteCode; the invite dialog
                    // below is composed only while showWaitingInviteCodeDialog is true, so whether
                    // it opens depends on how the view model handles the event.
                    Row(
                        modifier = Modifier.align(Alignment.End).padding(top = 5.dp, end = 16.dp)
                            .noRippleClick { onEvent(WaitingEvent.WaitingInviteCode) },
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(id = R.string.tk_invite_code),
                            modifier = Modifier.padding(end = 2.dp),
                            color = LocalAgentColors.current.iconColor,
                            textAlign = TextAlign.Start,
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 20.sp,
                            ),
                        )
                        Icon(
                            painterResource(id = R.drawable.icon_invite_code),
                            contentDescription = "invite_code",
                            modifier = Modifier.size(16.dp),
                            tint = LocalAgentColors.current.iconColor,
                        )
                    }
                    // Padding comes before height and background, so the white 60dp bar is inset
                    // 16dp on each side and starts 10dp below the invite row.
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp).height(60.dp).background(
                                color = Color.White,
                                shape = RoundedCornerShape(16.dp),
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Both halves take weight 1 around the 1dp divider, so each button
                            // gets half of the remaining width and its full height is tappable.
                            Box(
                                modifier = Modifier.weight(1.0f).fillMaxHeight().noRippleClick {
                                        onEvent(WaitingEvent.WaitingCancel)
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start,
                                ) {
                                    Icon(
                                        painterResource(id = R.drawable.icon_cancel),
                                        contentDescription = "cancel",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.Black,
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Text(
                                        text = stringResource(id = R.string.tk_cancel),
                                        color = LocalAgentColors.current.actionColor(),
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.W500,
                                    )
                                }
                            }
                            // The bar is 60dp high and this divider has 12dp padding at top and
                            // bottom, so the visible line is 36dp tall.
                            Box(
                                modifier = Modifier.width(1.dp).padding(top = 12.dp, bottom = 12.dp).fillMaxHeight().background(
                                        color = LocalAgentColors.current.dividerColor,
                                    ),
                            )
                            // Like cancel, this only sends an event; the SMS dialog appears only
                            // while showWaitingSmsDialog is true.
                            Box(
                                modifier = Modifier.weight(1.0f).fillMaxHeight().noRippleClick {
                                        onEvent(WaitingEvent.WaitingSms)
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start,
                                ) {
                                    Icon(
                                        painterResource(id = R.drawable.icon_waiting_sms),
                                        contentDescription = "sms",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.Black,
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Text(
                                        text = stringResource(id = R.string.tk_waiting_set_sms),
                                        color = LocalAgentColors.current.actionColor(),
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.W500,
                                    )
                                }
                            }
                        }
                    }
                    // Padding comes before the background, so the gradient panel is inset 16dp on
                    // every side. endY is in pixels, so the fade from white to transparent ends
                    // 200px down the panel, which is fewer dp on denser screens.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(16.dp).background(
                                brush = Brush.verticalGradient(
                                    listOf(Color(0xFFFFFFFF), Color(0x00FFFFFF)),
                                    startY = 0f,
                                    endY = 200f,
                                ),
                                shape = RoundedCornerShape(16.dp),
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.img_waiting_title),
                                contentDescription = "title",
                                contentScale = ContentScale.Crop,
                            )
                        }
                        Text(
                            text = stringResource(id = R.string.waiting_tips),
                            modifier = Modifier.padding(start = 8.dp, top = 12.dp, end = 8.dp),
                            color = LocalAgentColors.current.hintColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                        )
                        CardGrid(
                            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 20.dp, end = 12.dp),
                            cardList = cardList, // 传入已预装填好的数据集
                        )
                    }
                }
            }
        }

        // Each dialog is composed only while its flag is true; the screen never clears a flag
        // itself and only reports which button was chosen, so closing the dialog depends on the
        // view model.
        if (intent.showWaitingCancelDialog.value) {
            // The dismiss button sends WaitingCancelOperate(true) and the confirm button sends
            // WaitingCancelOperate(false).
            val cancelAction = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingCancelOperate(true)) }
            }
            val confirmAction = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingCancelOperate(false)) }
            }
            AgentCommonDialog(
                title = stringResource(id = R.string.tk_dialog_title_whether_cancel_acquiring_bottom_right),
                dismissButtonText = stringResource(id = R.string.tk_sure_single),
                confirmButtonText = stringResource(id = R.string.tk_waiting_cancel_tip),
                onDismissClick = cancelAction,
                onConfirmClick = confirmAction,
            )
        }

        // Same button texts and the same mapping as the cancel dialog: dismiss sends
        // WaitingSmsOperate(true), confirm sends WaitingSmsOperate(false).
        if (intent.showWaitingSmsDialog.value) {
            val smsCancelAction = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingSmsOperate(true)) }
            }
            val smsConfirmAction = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingSmsOperate(false)) }
            }
            AgentCommonDialog(
                title = stringResource(id = R.string.tk_waiting_set_sms_bottom_right_tip),
                dismissButtonText = stringResource(id = R.string.tk_sure_single),
                confirmButtonText = stringResource(id = R.string.tk_waiting_cancel_tip),
                onDismissClick = smsCancelAction,
                onConfirmClick = smsConfirmAction,
            )
        }
        if (intent.showWaitingInviteCodeDialog.value) {
            // Closing the dialog sends false with an empty code; confirming sends true with the
            // typed code, which InputCodeDialog passes on only when it is non-empty.
            val inviteDialogDismiss = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingInviteCodeOperate(false, "")) }
            }
            val inviteDialogConfirm = androidx.compose.runtime.remember(onEvent) {
                { code: String -> onEvent(WaitingEvent.WaitingInviteCodeOperate(true, code)) }
            }
            InputCodeDialog(
                onDismiss = inviteDialogDismiss,
                onConfirm = inviteDialogConfirm,
            )
        }

        // Declared after the scroll content and dialog slots, so this bar is drawn over content
        // scrolled beneath it; its height is fixed at 52dp and the image is cropped to fill it
        // from the top centre.
        Box(
            modifier = Modifier.fillMaxWidth().height(52.dp).background(color = LocalAgentColors.current.surfaceColor),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_top_alert5),
                contentDescription = "",
                modifier = Modifier.matchParentSize(),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop,
            )
            val backIcon = painterResource(id = R.drawable.icon_top_back)
            val backEvent = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingClose) }
            }
            agentIcon(
                modifier = Modifier.padding(start = 12.dp),
                painter = backIcon,
                onClick = backEvent,
                contentDescription = "",
            )
            Text(
                text = stringResource(id = R.string.tk_top_title),
                modifier = Modifier.align(Alignment.Center),
                color = LocalAgentColors.current.actionColor(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp,
                ),
            )
            val closeIcon = painterResource(id = R.drawable.icon_top_close)
            // A separate remembered lambda with the same event as backEvent, so either icon closes
            // the screen the same way.
            val closeEvent = androidx.compose.runtime.remember(onEvent) {
                { onEvent(WaitingEvent.WaitingClose) }
            }
            agentIcon(
                modifier = Modifier.padding(end = 12.dp).align(Alignment.CenterEnd),
                painter = closeIcon,
                onClick = closeEvent,
                contentDescription = "",
            )
        }
    }
}
