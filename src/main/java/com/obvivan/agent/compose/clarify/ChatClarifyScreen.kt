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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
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
import com.obvivan.agent.base.compose.InputTextField
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import com.obvivan.agent.compose.ui.ButtonUtils
import com.obvivan.agent.compose.ui.CheckBoxUtils
import com.obvivan.agent.compose.ui.PermissionPromptContent
import com.obvivan.agent.compose.ui.RippleIconButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

@Composable
fun ChatClarifyTitleBar(
    modifier: Modifier,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier is applied first, then this column fills the space and adds 16 dp side
    // margins shared by all content.
    Column(
        modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        // A Box stacks its children, so the title is centred across the full 64 dp width and the
        // back icon sits over its start edge.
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
            RippleIconButton(
                Modifier.size(40.dp),
                Modifier.size(26.dp),
                icon = painterResource(R.drawable.drag_down),
                contentDescription = "message_copy",
                tint = LocalAgentColors.current.iconTint,
                onClick = onBack
            )
        }
        content()
    }
}

@Composable
fun ChatClarifyScreen(
    modifier: Modifier,
    viewModel: ChatClarifyViewModel,
) {
    val uiStateValue = viewModel.getIntent()
    val onEvent = viewModel::take
    // System back goes through the same BackAction as the title bar button, so both exits share
    // one path in the view model.
    BackHandler {onEvent(BackAction)}
    ChatClarifyTitleBar (
        modifier = modifier,
        onBack = { onEvent(BackAction) }
    ){
        // The internal screen runs in this ColumnScope, so its LazyColumn can take weight(1f) and
        // leave the button its own height below.
        ChatClarifyScreenInternal(modifier, viewModel)
    }
    // The prompt is shown while locationPermissionDescShow is true. Rejecting it sends
    // CloseLocationPermissionAction, which is expected to clear that flag.
    if (uiStateValue.locationPermissionDescShow.value) {
        PermissionPromptContent(
            title = stringResource(R.string.str_chat_location_title),
            content = stringResource(R.string.str_chat_location),
            rejectCallBack={onEvent(CloseLocationPermissionAction)}
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ChatClarifyScreenInternal(
    modifier: Modifier,
    viewModel: ChatClarifyViewModel
){
    val uiStateValue = viewModel.getIntent()
    val onEvent = viewModel::take
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // LazyList 显示问题
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .imePadding(),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
    ) {
        item(key = "title") {
            ChatClarifyItemTitle(uiStateValue.taskQuestion)
        }
        // Keys are clarifyId, so ids must be unique within the list and must not equal "title".
        // LazyColumn throws on duplicate keys.
        items(uiStateValue.questionList, key = { question ->  question.clarifyId }) { question ->
            when (question) {
                is SingleQuestionUIState -> {
                    ChatClarifySingleSelectionItem(question,  onOptionSelected = {index->onEvent(SingleClickAction(index,question,question.options))})
                }
                is MultiQuestionUIState -> {
                    ChatClarifyMultiSelectionItem(question,
                        onOptionSelected = { index ->onEvent(MultiClickAction(index,question,question.options))},
                        onCustomOptionSelected = {onEvent(MultiSelect(question))},
                        onCustomOptionClosed = {onEvent(MultiClose(question))}
                    )
                }
                is TextQuestionUIState -> {
                    ChatClarifyTextSelectionItem(question,
                        onShowTimePick = { timePick ->onEvent(ShowTimePick(uiStateValue,timePick))},
                        onShowDatePick = {onEvent(ShowDatePick(uiStateValue,question,question.date.initValue))},
                        onFocusChange = {isFieldFocused-> if(isFieldFocused){
                            coroutineScope.launch { // 协程作用域启动
                                // The 200 ms wait lets the keyboard finish opening so imePadding
                                // has already shrunk the list before scrolling; scrolling at once
                                // could leave the field under the keyboard. The target index is
                                // the question's position in questionList.
                                delay(200) // 延迟 200ms，确保键盘完全展开
                                lazyListState.scrollToItem(index = uiStateValue.questionList.indexOf(question))
                            }
                        }},
                        onValueChange = { index, option -> onEvent(TextChangeValue(index, option, question))}
                    )
                }
                else -> {
                }
            }
        }
    }
    // The padding comes before height, so the bottom gap is added outside the button. The slot is
    // 52 + 16 = 68 dp and the button stays 52 dp tall.
    ButtonUtils(
        text = stringResource(id=R.string.str_chat_clarify_refresh_btn),
        style = TextStyle(
            fontWeight = FontWeight.W500,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        bgColor = LocalAgentColors.current.buttonBackground,
        contentColor = LocalAgentColors.current.buttonText,
        onClick = {onEvent(RefreshAction)},
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .height(52.dp),
        enabled = true,)
    if (uiStateValue.date.show.value) {
        // The date state is remembered inside this if, so it is dropped when the sheet closes and
        // every opening reads the current initValue again. initValue must be an ISO yyyy-MM-dd
        // string, or LocalDate.parse throws during composition.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = LocalDate.parse(uiStateValue.date.initValue)
                .atStartOfDayIn(TimeZone.currentSystemDefault()).toEpochMilliseconds()
        )
        // Swipe-away, scrim tap, back and Cancel all send initValue with false, which closes the
        // sheet and keeps the old date. Only Confirm sends selectedDateMillis, which is null when
        // no day is picked.
        ChatClarifyBottomSheet(
            onDismissRequest = {onEvent(ShowDatePick(uiStateValue, uiStateValue.date, uiStateValue.date.initValue, false))},
            onDismiss = {onEvent(ShowDatePick(uiStateValue, uiStateValue.date, uiStateValue.date.initValue, false))},
            onConfirm = {onEvent(ShowDatePick(uiStateValue, uiStateValue.date, datePickerState.selectedDateMillis, false))}
        ) {
            DatePicker(
                state = datePickerState
            )
        }
    }
    if (uiStateValue.showTimePick.show.value){
        // Like the date state, this is remembered inside the if, so each opening starts again from
        // showTimePick.initValue.
        val showTimeState = remember { mutableStateOf(uiStateValue.showTimePick.initValue) }
        ChatClarifyBottomSheet (
            onDismissRequest = {onEvent(ShowTimePick(uiStateValue, uiStateValue.showTimePick.initValue, false))},
            onDismiss = {onEvent(ShowTimePick(uiStateValue, uiStateValue.showTimePick.initValue, false))},
            onConfirm = {
                onEvent(ShowTimePick(uiStateValue, showTimeState.value, false))
            }
        ){
            // With is24Hour = false the dial shows a 12-hour clock with AM/PM. weight(1f, false)
            // lets the picker shrink to fit without being forced to fill the column.
            TimePicker(
                state = rememberTimePickerState(
                    is24Hour = false,
                ),
                modifier = Modifier.fillMaxWidth().weight(1f, false)
            )
        }
    }
}

/**
 *  日程提问题目
 * @param title 提问信息
 */
@Composable
fun ChatClarifyItemTitle(title:String,){
    // The question is limited to one line, and longer text ends in an ellipsis.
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

@Composable
fun ClarifyTextOptionInputField(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusChange: (Boolean) -> Unit
) {
    // Every text change is forwarded as a whole TextFieldValue, so selection and cursor state go
    // back to the caller.
    InputTextField(
        text = value,
        onTextChange = { onValueChange(it) },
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
    )
}

@Composable
fun ChatClarifyCheckBox(
    selected: Boolean = true,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    text: String,
    isSquare: Boolean = false,
) {
   // The 40 dp row height matches the 40 dp check box, so the box fills the row's height.
   Row (
       modifier = Modifier
           .fillMaxWidth()
           .height(40.dp)
           .clip(RoundedCornerShape(10.dp))
           .background(color = LocalAgentColors.current.inputBackground),
           verticalAlignment = Alignment.CenterVertically
       ){
        CheckBoxUtils(
            enabled = enabled,
            modifier= Modifier.size(40.dp),
            onClick = onCheckedChange,
            isSquare = isSquare,
            selected = selected
        )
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
    Row (
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color = LocalAgentColors.current.inputBackground)
            .clickable(enabled = enabled) { onClick() },
    ){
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
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = LocalAgentColors.current.sheetBackground,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
        ) {
            // Both the date and time pickers are shown under this same cancel/title/confirm bar.
            DatePickerTitleBar(
                modifier=Modifier,
                onCancel = onDismiss,
                onConfirm = onConfirm,
                content = content
            )
        }
    }
}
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
        // Height is fixed before padding, so the rule stays 1 dp tall. The background is drawn
        // only inside the 36 dp side insets, which line it up with the row above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 36.dp)
                .background(color = LocalAgentColors.current.divider)
        )
        content()
    }
}


/**
 * This is a variant of ChatClarifyScreenInternal. The confirm button is the last list item, so it
 * scrolls with the questions. Multi and text questions send different actions here, and no date or
 * time sheet is drawn.
 */
@Composable
fun ColumnScope.ChatClarifyPreviewScreen(
    modifier: Modifier,
    viewModel: ChatClarifyViewModel,
) {
    val uiStateValue = viewModel.getIntent()
    val onEvent = viewModel::take
    val lazyListState = rememberLazyListState()

    // LazyList 显示问题
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .imePadding(),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
    ) {
        item(key = "title") {
            ChatClarifyItemTitle(uiStateValue.taskQuestion)
        }
        items(uiStateValue.questionList, key = { question ->  question.clarifyId }) { question ->
            when (question) {
                is SingleQuestionUIState -> {
                    ChatClarifySingleSelectionItem(question,  onOptionSelected = {index-> onEvent(SingleClickAction(index, question, question.options))})
                }
                is MultiQuestionUIState -> {
                    ChatClarifyMultiSelectionItem(question,
                        onOptionSelected = { index  ->onEvent(SelectAction(index, question, question.options))},
                        onCustomOptionSelected = {onEvent(SelectInputAction(question))},
                        onCustomOptionClosed = {onEvent(CloseAction(question))}
                    )
                }
                is TextQuestionUIState -> {
                    ChatClarifyTextSelectionItem(question,
                        onShowTimePick = { timePick -> onEvent(ChatClarifyTimePickPopAction(uiStateValue, timePick))},
                        onShowDatePick = {onEvent(ChatClarifyTimeDatePickAction(uiStateValue, uiStateValue.date, uiStateValue.date.initValue))},
                        onFocusChange = {isFieldFocused-> if(!isFieldFocused){
                            onEvent(CloseAction(question))
                        }},
                        onValueChange = { index, option -> onEvent(SelectInputAction(index, option, question))}
                    )
                }
                else -> {
                }
            }
        }
        // The key "button", like "title", must not equal any clarifyId.
        item(key = "button") {
            // Here padding comes after height, so the 16 dp top gap is taken out of the 52 dp. The
            // button body is 36 dp tall, inside a 52 dp item.
            ButtonUtils(
                text = stringResource(id=R.string.str_chat_clarify_confirm_btn),
                style = TextStyle(
                    fontWeight = FontWeight.W500,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                bgColor = LocalAgentColors.current.buttonBackground,
                contentColor = LocalAgentColors.current.buttonText,
                onClick = {onEvent(ClarifyConfirmAction(uiStateValue))},
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(start = 4.dp, top = 16.dp, end = 4.dp),)
        }
    }
}
