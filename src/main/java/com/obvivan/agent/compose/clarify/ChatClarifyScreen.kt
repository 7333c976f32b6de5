/*
 * Draws the clarify form in which the user answers follow-up questions, plus the sheets and
 * controls it uses. ChatClarifyScreen puts the question list under a title bar and hands the list
 * to ChatClarifyScreenContent, which runs inside that bar's column. The editable form keeps its
 * Confirm button fixed below the list and opens a date or time bottom sheet while the view model's
 * showDatePick or showTimePick flag is set. The preview form puts Confirm inside the list instead.
 * Every user action leaves as a ClarifyEvents value passed to viewModel.take, and what is drawn
 * follows only from the state read through getIntent.
 */
package com.obvivan.agent.compose.clarify

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.base.compose.agentInputTextField
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import com.obvivan.agent.compose.ui.AgentMultipleCheckBox
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.showPermissionPrompt
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

/**
 * Lays out a full-size column with 16 dp side padding: a 64 dp header, then the caller's content.
 * The title fills the whole header and is centred, and the icon is drawn after it at the start, on
 * top of it. So the title stays centred on the full width, not in the space beside the icon.
 * Tapping the icon calls onBack.
 */
@Composable
fun ChatClarifyTitleBar(
    modifier: Modifier,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        Box(
            Modifier.fillMaxWidth().height(64.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.str_chat_clarify_title),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    fontWeight = FontWeight.W600,
                    fontSize = 20.sp,
                    lineHeight = 28.sp
                ),
                color = LocalAgentColors.current.textPrimary,
                textAlign = TextAlign.Center
            )
            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier.size(26.dp),
                painter = painterResource(R.drawable.drag_down),
                contentDescription = "message_copy",
                tint = LocalAgentColors.current.iconTint,
                onClick = onBack
            )
        }
        content()
    }
}

/**
 * Reads the view model's state and sends every exit and the prompt's dismissal to take as events.
 * Nothing here changes state directly.
 */
@Composable
fun ChatClarifyScreen(
    modifier: Modifier,
    viewModel: ChatClarifyViewModel,
) {
    // getIntent supplies the state this screen draws from, and onEvent is the only channel back to
    // the view model.
    val uiStateValue = viewModel.getIntent()
    val onEvent = viewModel::take
    // System back goes through the same ClarifyDismiss as the title bar button, so both exits share
    // one path in the view model.
    BackHandler {onEvent(ClarifyEvents.ClarifyDismiss)}
    ChatClarifyTitleBar (
        modifier = modifier,
        onBack = { onEvent(ClarifyEvents.ClarifyDismiss) }
    ){
        // canEdit picks the editable screen or the read-only preview; both run in this ColumnScope,
        // so their LazyColumn can take weight(1f).
        ChatClarifyScreenContent(uiStateValue, modifier, viewModel)(this)
    }
    // The prompt is shown while locationPermissionDescShow is true. Swiping it away sends
    // SwipePermissionBar, which clears that flag.
    if (uiStateValue.locationPermissionDescShow.value) {
        showPermissionPrompt(
            title = stringResource(R.string.str_chat_location_title),
            content = stringResource(R.string.str_chat_location),
            onDismiss = {onEvent(ClarifyEvents.SwipePermissionBar)}
        )
    }
}

/**
 * Editable form. The list takes the height left in the column and the Confirm button sits below
 * it. The date sheet and the time sheet are each composed only while their flag is set. Each one
 * reports cancel or confirm as an event for its question index and does not close itself.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalTime::class)
@Composable
fun ColumnScope.ChatClarifyScreenInternal(
    modifier: Modifier,
    viewModel: ChatClarifyViewModel
){
    val uiStateValue = viewModel.getIntent()
    val onEvent = viewModel::take
    // Both are created once here and passed to every row, so any row can scroll this same list
    // from its own callbacks.
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Rows are addressed by index with no keys, so any state a row remembers is tied to its
    // position. If the list is reordered, that state stays with the position, not with the
    // question.
    val clarifyList = uiStateValue.currentClarifyMessage.value.clarify.value
    // LazyList 显示问题
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .imePadding(),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
    ) {
        // Each row is drawn by ChatClarifyItemsContent from its clarify state: radio, checkbox,
        // text, date or time. A focused text field scrolls its row into view.
        items(clarifyList.size) { index ->
            ChatClarifyItemsContent(clarifyList, onEvent, coroutineScope, lazyListState)(this, index)
        }
    }
    // The padding comes before height, so the bottom gap is added outside the button. The slot is
    // 52 + 16 = 68 dp and the button stays 52 dp tall. Confirm sends the answers to the server.
    ColoredAgentButton(
        text = stringResource(id=R.string.str_chat_clarify_refresh_btn),
        textStyle = TextStyle(
            fontWeight = FontWeight.W500,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        buttonColor = LocalAgentColors.current.buttonBackground,
        textColor = LocalAgentColors.current.buttonText,
        onClick = {onEvent(ClarifyEvents.ClarifyConfirm)},
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .height(52.dp),
        enabled = true,)
    // index names the question that receives the picked date, and initValue is that question's
    // current answer.
    val datePick = uiStateValue.showDatePick
    if (datePick.show.value) {
        // The date state is remembered inside this if, so it is dropped when the sheet closes and
        // every opening reads the current initValue again. initValue must be an ISO yyyy-MM-dd
        // string, or LocalDate.parse throws during composition. The picker counts days in UTC.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = LocalDate.parse(datePick.initValue)
                .atStartOfDayIn(TimeZone.UTC).toEpochMilliseconds()
        )
        // Swipe-away, scrim tap, back and Cancel all close the sheet and keep the old date. Only
        // Confirm writes the picked day, or initValue when no day is picked.
        ChatClarifyBottomSheet(
            onDismissRequest = {onEvent(ClarifyEvents.ClarifyDatePickRequest(datePick.index, datePick.initValue, false))},
            onDismiss = {onEvent(ClarifyEvents.ClarifyDatePickRequest(datePick.index, datePick.initValue, false))},
            onConfirm = {
                val date = datePickerState.selectedDateMillis?.let {
                    // selectedDateMillis is midnight UTC of the chosen day, so converting it back
                    // in UTC gives the same calendar day in any device time zone.
                    // LocalDate.toString yields yyyy-MM-dd, the same form that parse accepts
                    // above, so the round trip is stable.
                    Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.UTC).date.toString()
                } ?: datePick.initValue
                onEvent(ClarifyEvents.ClarifyDatePicked(datePick.index, date))
            }
        ) {
            ChatClarifyDatePicker(state = datePickerState)
        }
    }
    // Mirrors the date sheet: index picks the question, initValue seeds the wheel, and both ways
    // of cancelling send ClarifyTimePickRequest with false.
    val timePick = uiStateValue.showTimePick
    if (timePick.show.value){
        // It is remembered inside the if and without a key. So it is built from initValue each
        // time the sheet opens, but a new initValue that arrives while the sheet stays open is not
        // picked up. Confirm sends whatever this holds, which is initValue until the wheel writes
        // to it.
        val showTimeState = remember { mutableStateOf(timePick.initValue) }
        ChatClarifyBottomSheet (
            onDismissRequest = {onEvent(ClarifyEvents.ClarifyTimePickRequest(timePick.index, timePick.initValue, false))},
            onDismiss = {onEvent(ClarifyEvents.ClarifyTimePickRequest(timePick.index, timePick.initValue, false))},
            onConfirm = {
                onEvent(ClarifyEvents.ClarifyTimePicked(timePick.index, showTimeState.value))
            }
        ){
            // The wheel writes every snapped time into showTimeState as H:mm.
            Column(modifier = Modifier.fillMaxWidth()) {
                ChatClarifyTimePicker(showTimeState)
            }
        }
    }
}


/**
 *  日程提问题目
 * @param title 提问信息
 */
@Composable
fun ChatClarifyItemTitle(title:String,){
    // Shows the question on one line, and a longer question is cut with an ellipsis. The 12 dp
    // bottom padding separates it from whatever the row draws next.
    Text(
        modifier =  Modifier.fillMaxWidth().wrapContentHeight()
            .padding(bottom = 12.dp),
        style = TextStyle(
            fontWeight = FontWeight.W500,
            fontSize = 15.sp,
            lineHeight = 23.sp
        ),
        color = LocalAgentColors.current.textPrimary,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        text = title,
    )
}

/**
 * Free-text answer field. The caller owns the TextFieldValue and receives each edit through
 * onValueChange. Focus changes come back as a Boolean through onFocusChange.
 */
@Composable
fun ClarifyTextOptionInputField(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusChange: (Boolean) -> Unit
) {
    // clip comes before background, so the input fill is drawn with the 10 dp rounded corners.
    // onFocusChanged sits in the chain ahead of the field, so it reports that field's focus.
    agentInputTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .onFocusChanged { focusState ->
                onFocusChange(focusState.isFocused)
            }
            .background(color = LocalAgentColors.current.inputBackground),
        textStyle = TextStyle(
            fontWeight = FontWeight.W400,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default
        ),
        decorationBox = ComposableSingletons.ChatClarifyScreenKt.textFieldLambda,
    )
}

/**
 * Draws one option as a 40 dp row: a 40 dp check control, then the label. isSquare false, the
 * default, gives a round control. selected sets both the control's checked state and the label
 * colour, primary when selected and secondary otherwise. Only the control reports taps through
 * onCheckedChange, because the label and the rest of the row have no click handler.
 */
@Composable
fun ChatClarifyCheckBox(
    selected: Boolean = true,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    text: String,
    isSquare: Boolean = false,
) {
   Row (
       modifier = Modifier
           .fillMaxWidth()
           .height(40.dp)
           .clip(RoundedCornerShape(10.dp))
           .background(color = LocalAgentColors.current.inputBackground),
           verticalAlignment = Alignment.CenterVertically
       ){
        AgentMultipleCheckBox(
            enabled = enabled,
            modifier= Modifier.size(40.dp),
            onCheckedChange = onCheckedChange,
            circle = !isSquare,
            checked = selected
        )
        // The label has no start padding, so it begins right at the control's 40 dp edge. A long
        // label is cut to one line.
        Text(
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 15.sp,
                lineHeight = 24.sp
            ),
            color = if(selected) LocalAgentColors.current.textPrimary else LocalAgentColors.current.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            text = text,
        )
    }
}
/**
 * 时间显示（点击弹框和时间选择）
 * @param enabled 是否可点击
 * @param dateOrTime 显示的日期或时间
 * @param onClick 点击回调
 */
@Composable
fun ChatClarifyDateTimePreview(
    enabled: Boolean = true,
    dateOrTime: String,
    onClick: () -> Unit,
) {
    // clickable comes after clip and background, so the press ripple follows the rounded 10 dp
    // shape. With enabled false, the row still shows the value but ignores taps.
    Row (
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color = LocalAgentColors.current.inputBackground)
            .clickable(enabled = enabled) { onClick() },
    ){
        // The 14 dp side padding keeps the value off the rounded edge, and a long value is cut to
        // one line with an ellipsis.
        Text(
            text = dateOrTime,
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 14.dp),
            style = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 15.sp,
                lineHeight = 24.sp
            ),
            color = LocalAgentColors.current.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
/**
 * Wraps content in a modal sheet under a header with Cancel, heading and Confirm.
 * skipPartiallyExpanded makes the sheet open straight to full height. There are two separate close
 * paths: ModalBottomSheet calls onDismissRequest on swipe-down, scrim tap or back, while onDismiss
 * is the header's Cancel. The sheet state is remembered here, so each time a caller starts
 * composing the sheet it begins fresh. Confirm does not hide the sheet; it goes away when the
 * caller stops composing it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatClarifyBottomSheet(
    onDismissRequest: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = LocalAgentColors.current.sheetBackground,
    ) {
        // Repeats the container colour and rounds only the top corners, by 10 dp, behind the
        // header and content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = LocalAgentColors.current.sheetBackground,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
        ) {
            DatePickerTitleBar(
                modifier=Modifier,
                onCancel = onDismiss,
                onConfirm = onConfirm,
                content = content
            )
        }
    }
}
/**
 * Stacks the header row, a 1 dp divider and the content, 10 dp apart and centred horizontally.
 * Cancel and Confirm are plain text made clickable with noRippleClick, so a tap shows no ripple.
 * The row's SpaceBetween places them at the two ends, 36 dp in from each side, with the heading
 * between them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerTitleBar(
    modifier: Modifier,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 36.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                modifier = Modifier.wrapContentSize().noRippleClick {onCancel()},
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 15.sp,
                    lineHeight = 22.sp
                ),
                color = LocalAgentColors.current.textPrimary,
                text = stringResource(R.string.str_common_cancel),
            )
            Text(
                modifier = Modifier.wrapContentSize(),
                style = TextStyle(
                    fontWeight = FontWeight.W600,
                    fontSize = 20.sp,
                    lineHeight = 28.sp
                ),
                color =  LocalAgentColors.current.textPrimary,
                text = "选择日期",
            )
            Text(
                modifier = Modifier.wrapContentSize().noRippleClick {onConfirm()},
                style = TextStyle(
                    fontWeight = FontWeight.W500,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                color = LocalAgentColors.current.accent,
                text = stringResource(R.string.str_common_confirm),
            )
        }
        // The order is size, then padding, then background, so the background paints only the
        // padded area. The 1 dp line is therefore drawn 36 dp in from each edge, in line with the
        // header row above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 36.dp)
                .background(color = LocalAgentColors.current.divider)
        )
        // content is composed directly under the divider, with no extra padding of its own.
        content()
    }
}



/**
 * This is a variant of ChatClarifyScreenInternal. The confirm button is the last list item, so it
 * scrolls with the questions. Rows show the saved answers read-only, and no date or time sheet is
 * drawn.
 */
@Composable
fun ColumnScope.ChatClarifyPreviewScreen(
    modifier: Modifier,
    viewModel: ChatClarifyViewModel,
) {
    // Unlike the editable form, no coroutine scope is created here, so each row gets only the list
    // and onEvent.
    val onEvent = viewModel::take
    val lazyListState = rememberLazyListState()
    val clarifyList = viewModel.getIntent().currentClarifyMessage.value.clarify.value

    // LazyList 显示问题
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .imePadding(),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
    ) {
        // Question rows are identified by position, the same way as on the editable form.
        items(clarifyList.size) { index ->
            ChatClarifyPreviewItemContent(clarifyList, onEvent)(this, index)
        }
        // The key "button" is the only key in this list.
        item(key = "button") {
            // Here height(52) comes before the padding, so the 16 dp top and 4 dp side padding are
            // taken from inside the 52 dp. That leaves 52 − 16 = 36 dp of height for what the
            // padding wraps. The editable form's button uses the reverse order, where the padding
            // adds to the height instead.
            ColoredAgentButton(
                text = stringResource(id=R.string.str_chat_clarify_confirm_btn),
                textStyle = TextStyle(
                    fontWeight = FontWeight.W500,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                buttonColor = LocalAgentColors.current.buttonBackground,
                textColor = LocalAgentColors.current.buttonText,
                onClick = {onEvent(ClarifyEvents.ClarifyConfirm)},
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(start = 4.dp, top = 16.dp, end = 4.dp),)
        }
    }
}
