/*
 * Draws the chat screen's bottom task card from a ChatBottomBarCardUiState. The card shows a
 * status dot and title, a time line with either plan progress or a description, a snapshot
 * thumbnail and an expand icon. ChatTaskCard keeps a local expanded flag that both the card body
 * and the icon toggle, and it reports each new value through onExpandChange. While the flag is
 * true it appends ChatTaskCardTodoList, which renders one ChatTaskCardTodoItem per sub-task.
 * ChatTaskCardSnapshot picks the thumbnail from the Snapshot variant, either embedding a render
 * view from the Koin-injected AgentVmWrapper or showing a static icon.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.compose.chat2.ui.uistate.ChatBottomBarCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.SubTask
import com.obvivan.agent.compose.chat2.ui.uistate.TaskPlane
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanViewModel
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.koinInject

@Composable
fun ChatTaskCard(
    modifier: Modifier,
    viewModel: ChatScreenViewModel,
    planViewModel: ChatTaskPlanViewModel,
    chatBottomBarCardUiState: ChatBottomBarCardUiState,
    onClickPreview: () -> Unit,
    onClickTitle: () -> Unit,
    onExpandChange: ((Boolean) -> Unit)?
) {
    val onEvent = remember(viewModel) { viewModel::take }
    val onPlanEvent = remember(planViewModel) { planViewModel::take }
    if (!LocalInspectionMode.current) {
        val vmWrapper: AgentVmWrapper = koinInject()
    }
    // The flag is held with a plain remember and no key, so every card starts collapsed when it
    // enters composition.
    val expansionState = remember {
        mutableStateOf(false)
    }
    // The arrow sits at -180 degrees while collapsed and 0 while expanded, and it animates between
    // the two on each toggle.
    val expansionRotate by animateFloatAsState(if (expansionState.value) 0.0f else -180f)
    // The icon is fully transparent while collapsed and fully opaque while expanded, fading
    // alongside the rotation.
    val expansionAlpha by animateFloatAsState(if (expansionState.value) 1.0f else 0.0f)
    val taskPlan = chatBottomBarCardUiState.taskPlan
    // Expansion is only possible when a plan exists with at least one sub-task. This flag enables
    // the card's click handler and is also handed to agentIcon.
    val isPlaneShow = taskPlan != null && taskPlan.subTaskList.isNotEmpty()
    // Despite the name, this holds the agent color palette, not an Android Context.
    val context = LocalAgentColors.current
    Box(modifier = modifier
        .padding(horizontal = 20.dp)
        .fillMaxWidth()
        .wrapContentHeight()) {
        // Clip and border use the same top-only rounded shape, so the border follows the clipped
        // outline and the bottom corners stay square.
        Column(modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .border(
                0.5.dp,
                color = context.cardBorder,
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .background(context.cardBackground)
            .clickable(interactionSource = null, indication = null, enabled = isPlaneShow) {
                // The flag is flipped first so that onExpandChange receives the new value, not the
                // old one.
                expansionState.value = !expansionState.value
                onExpandChange?.invoke(expansionState.value)
            }
            .padding(bottom = 20.dp)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 61.dp)
            ) {
                Row {
                    // A 10dp circular status dot whose color comes from pointColor. The when
                    // covers Success and Warning.
                    Box(
                        modifier = Modifier
                            .padding(top = 15.dp)
                            .clip(CircleShape)
                            .background(
                                when (chatBottomBarCardUiState.pointColor) {
                                    PointColor.Success -> context.pointSuccess
                                    PointColor.Warning -> context.pointWarning
                                }
                            )
                            .size(10.dp)
                    )
                    // Taps on the title go to onClickTitle through noRippleClick, separately from
                    // the card's expand toggle.
                    Text(
                        modifier = Modifier
                            .padding(start = 8.dp, top = 9.dp)
                            .noRippleClick(onClickTitle),
                        text = stringResource(chatBottomBarCardUiState.titleResId),
                        fontWeight = FontWeight.W500,
                        color = if (chatBottomBarCardUiState.titleColor == TitleColor.ColorB5) context.titleHighlight else context.textPrimary,
                        fontSize = 14.sp
                    )
                }
                Row(
                    modifier = Modifier.padding(start = 18.dp, end = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = chatBottomBarCardUiState.time,
                        color = context.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400
                    )
                    // When a plan exists, the line shows the progress fraction and the current
                    // sub-task's text, and Desc is ignored. Without a plan, only Desc is shown.
                    if (taskPlan != null) {
                        val list = taskPlan.subTaskList
                        val pro = taskPlan.taskProgress
                        // taskProgress is treated as 1-based. With 5 sub-tasks, progress 2 gives
                        // "2/5", while 0 or 6 fall outside 1..5 and give an empty string.
                        val progress = if (pro in 1..list.size) "$pro/${list.size}" else ""
                        Text(
                            text = progress,
                            modifier = Modifier.padding(start = 12.dp),
                            color = context.textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                        )
                        // The same range check protects the lookup at index pro - 1. Progress 2
                        // reads list[1].desc, and progress 0 or a value past the list size gives
                        // an empty string instead of an out-of-bounds access.
                        val item = if (pro - 1 < 0 || pro - 1 >= list.size) "" else list[pro - 1].desc
                        Text(
                            text = item,
                            modifier = Modifier.padding(start = 12.dp),
                            color = context.textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    } else {
                        // Desc.Custom carries literal text and Desc.Resource is resolved through
                        // stringResource. Desc.Null renders an empty single-line Text.
                        val descText = when (val desc = chatBottomBarCardUiState.desc) {
                            is Desc.Custom -> desc.desc
                            is Desc.Resource -> stringResource(desc.resId)
                            Desc.Null -> ""
                        }
                        Text(
                            text = descText,
                            modifier = Modifier.padding(start = 12.dp),
                            color = context.textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
            if (expansionState.value) {
                ChatTaskCardTodoList(taskPlan)
            }
        }
        // The outer modifier pins a 40dp slot to the top-end corner of the Box. The inner modifier
        // applies the animated rotation and alpha to the 26dp icon, and the click lambda repeats
        // the same toggle-then-report order as the card body.
        agentIcon(
            Modifier
                .size(40.dp)
                .align(Alignment.TopEnd)
                .padding(top = 13.dp, end = 13.dp),
            Modifier.size(26.dp).rotate(expansionRotate).alpha(expansionAlpha),
            isPlaneShow,
            painterResource(R.drawable.chat_invisible),
            {
                expansionState.value = !expansionState.value
                onExpandChange?.invoke(expansionState.value)
            },
            "expendable",
            context.iconTint
        )
        // The thumbnail is added to the Box after the card, so it is drawn above the card at the
        // Box's default top-start position, offset by its own 12dp start padding.
        ChatTaskCardSnapshot(chatBottomBarCardUiState.snapshot, onClickPreview)
    }
}

@Composable
fun ChatTaskCardVmSnapshot(sessionId: Int) {
    // koinInject needs a running Koin context, so this composable cannot render without one.
    val vmWrapper: AgentVmWrapper = koinInject()

    // The factory creates the render view once per composition slot. The update block runs after
    // creation and again when recomposition brings a new sessionId, binding the same view to that
    // value.
    AndroidView(factory = { ctx ->
        vmWrapper.createRenderView(ctx)
    }, modifier = Modifier.fillMaxSize(), update = { view ->
        vmWrapper.bindRenderView(view, sessionId)
    })
}

@Composable
fun ChatTaskCardDefaultSnapshot() {
    // Color.Unspecified leaves the drawable's own colors untouched instead of tinting it.
    Icon(
        painter = painterResource(R.drawable.chat_vm_snapshot),
        contentDescription = "vm_snapshot",
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified
    )
}

@Composable
fun ChatTaskCardWebSearchSnapshot() {
    Icon(
        painter = painterResource(R.drawable.chat_web_search_snapshot),
        contentDescription = "vm_snapshot",
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified
    )
}

@Composable
fun ChatTaskCardSnapshot(snapshot: Snapshot, onClick: () -> Unit) {
    val context = LocalAgentColors.current
    // A fixed 34 by 60dp thumbnail with 6dp rounded corners. Unlike the card body, its clickable
    // keeps the default ripple.
    Box(
        modifier = Modifier
            .padding(start = 12.dp)
            .size(width = 34.dp, height = 60.dp)
            .clip(RoundedCornerShape(6.dp))
            .border(
                0.5.dp,
                color = context.snapshotBorder,
                shape = RoundedCornerShape(6.dp)
            )
            .background(context.snapshotBackground)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // A Vm snapshot passes its refreshVersion as the sessionId argument, so a change in
        // refreshVersion re-runs the view's update binding.
        when (snapshot) {
            is Snapshot.Vm -> ChatTaskCardVmSnapshot(snapshot.refreshVersion)
            Snapshot.WebSearch -> ChatTaskCardWebSearchSnapshot()
            Snapshot.Default -> ChatTaskCardDefaultSnapshot()
        }
    }
}

@Composable
fun ChatTaskCardTodoItem(task: SubTask) {
    val context = LocalAgentColors.current
    // The dot color is read here, outside the Canvas, because the draw lambda is not a composable
    // and cannot read LocalAgentColors itself.
    val textColor = context.todoDot
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.Top
    ) {
        // Each PlanType maps to a marker: Done shows the done icon, Skip, Error and TimeOut share
        // the end icon, and Processing and Idle show a plain dot.
        when (task.state) {
            PlanType.Done -> {
                Icon(
                    painterResource(R.drawable.todo_task_done),
                    contentDescription = "to_do_item_icon",
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(16.dp),
                    tint = Color.Unspecified
                )
            }

            // Skip, Error and TimeOut are drawn identically, so the list does not tell these
            // outcomes apart.
            PlanType.Skip, PlanType.Error, PlanType.TimeOut -> {
                Icon(
                    painterResource(R.drawable.todo_task_end),
                    contentDescription = "to_do_item_icon",
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(16.dp),
                    tint = Color.Unspecified
                )
            }

            PlanType.Processing, PlanType.Idle -> {
                // The 5dp dot is centered in a 16dp box matching the icon size, so sub-task text
                // starts at the same x position whatever the state.
                Box(
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Canvas(
                        modifier = Modifier.size(5.dp),
                        onDraw = {
                            drawCircle(textColor)
                        }
                    )
                }
            }
        }
        Text(
            text = task.desc,
            modifier = Modifier.padding(start = 8.dp),
            color = context.textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 22.sp
        )
    }
}

@Composable
fun ChatTaskCardTodoList(plane: TaskPlane?) {
    // A null plan renders nothing, which lets the caller pass its nullable taskPlan straight
    // through.
    if (plane == null) return
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The index is ignored and no key is given, so items are identified by their position in
        // subTaskList.
        itemsIndexed(plane.subTaskList) { _, task ->
            ChatTaskCardTodoItem(task)
        }
    }
}
