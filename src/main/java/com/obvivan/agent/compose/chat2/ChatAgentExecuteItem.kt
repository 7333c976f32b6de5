/*
 * Renders an assistant message's execution plan as a column of step cards, one for each plan item
 * that has recorded actions. ChatAgentExecuteItem pairs each plan item with the agent entry that
 * shares its sessionId, and passes that entry's action list to PlanItemContent. PlanItemContent
 * wraps a chip list and two optional tip rows inside a ChatTaskOverviewItem. ActionListContent
 * drops finished actions, shows at most five chips, and adds a toggle chip that expands or
 * collapses the rest. All of this reads Compose state, so changes to plan state, action types or
 * the lists themselves recompose the parts that depend on them.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatTaskOverviewItem
import com.obvivan.agent.compose.chat2.ui.TaskStepState
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.RemindType
import com.obvivan.agent.compose.chattask.data.TaskPlanItem
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Entry point for one assistant message; it draws nothing until the plan message holds at least
 * one step.
 */
@Composable
fun ChatAgentExecuteItem(modifier: Modifier, item: AssistantChatMessage) {
    // Reading the value here keys the remember below, so assigning a new plan message object
    // rebuilds the derived plan list.
    val chatTaskMessage = item.planMessageItem.value
    val stepList by remember(chatTaskMessage) {
        derivedStateOf {
            item.planMessageItem.value.planList
        }
    }
    // A message without plan steps emits nothing at all, not even the padded column.
    if (stepList.isEmpty()) {
        return
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // A plan item with no agent entry of the same sessionId gets a fresh empty list, so
        // PlanItemContent returns without drawing that step.
        stepList.forEach { planItem ->
            val actionList = item.agentMessageItem.value.agentList
                .firstOrNull { it.sessionId == planItem.sessionId }?.actionList
                ?: mutableStateListOf()
            PlanItemContent(planItem, actionList)
        }
    }
}

@Composable
fun PlanItemContent(
    item: TaskPlanItem,
    actionList: SnapshotStateList<ActionItem>,
) {
    // Steps without actions draw no card, and this guard keeps the actionList.first() call below
    // from failing on an empty list.
    if (actionList.isEmpty()) {
        return
    }
    val planType by item.planState
    // The card's step state is mapped from the plan state through TaskStepState.toState and is
    // recomputed only when planState changes.
    val stepState by remember(planType) {
        derivedStateOf {
            TaskStepState.toState(planType)
        }
    }
    ChatTaskOverviewItem(
        modifier = Modifier,
        title = item.instruction.value,
        state = stepState
    ) {
        // Inside the card the chips come first, then the not-installed tip for the first action,
        // then the fallback error tip.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ActionListContent(actionList)
            // Only the first action in the list is checked for the not-installed tip.
            AgentNotInstalledAppTips(actionList.first())
            //兜底错误信息Tip
            AgentErrorTips(item)
        }
    }

}

@Composable
fun AgentErrorTips(planItem: TaskPlanItem) {
    // The fallback tip appears only when the plan state reports error or skip, and it shows the
    // plan's finish message as its text.
    if (!planItem.planState.value.errorOrSkip()) {
        return
    }
    Row(
        modifier = Modifier
            .wrapContentSize()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(id = R.drawable.agent_baseline_tips_24),
            tint = LocalAgentColors.current.accentColor,
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .padding(start = 4.dp)
                .wrapContentSize(),
            text = planItem.planFinishMessage.value,
            style = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            ),
            color = LocalAgentColors.current.accentColor
        )
    }
}

/**
 * 未安装app的错误提示
 */
@Composable
fun AgentNotInstalledAppTips(actionItem: ActionItem) {
    // All three guards must pass: the action has finished, its remind value maps to
    // RemindType.Skip, and it carries a non-empty message to display.
    if (!actionItem.action.value.finish()) {
        return
    }
    if (RemindType.toDataType(actionItem.remind.value) != RemindType.Skip) {
        return
    }
    if (actionItem.message.value.isEmpty()) {
        return
    }
    Row(
        modifier = Modifier
            .wrapContentSize()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(id = R.drawable.agent_baseline_tips_24),
            tint = LocalAgentColors.current.accentColor,
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .padding(start = 4.dp)
                .wrapContentSize(),
            text = actionItem.message.value,
            style = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            ),
            color = LocalAgentColors.current.accentColor
        )
    }

}

/**
 * Card中的Actin纹理
 */
@Composable
fun AgentActionItem(actionType: ActionType) {
    //空闲和完成状态不展示
    if (actionType.idle() || actionType.finish()) {
        return
    }
    // toRes yields a drawable resource id and a label, used for the icon and the text below; the
    // pair is recomputed only when the action type changes.
    val textValue:Pair<Int,String> by remember(actionType) {
        derivedStateOf { ActionType.toRes(actionType) }
    }
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(6.dp))
            .background(LocalAgentColors.current.backgroundColor)
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .animateContentSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(textValue.first),
            contentDescription = null,
            tint = LocalAgentColors.current.textColor
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = textValue.second,
            style = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            ),
            color = LocalAgentColors.current.textColor
        )
    }

}

/**
 * Clickable chip styled like AgentActionItem but without an icon, used here as the expand or
 * collapse toggle.
 */
@Composable
fun AgentActionExpandItem(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(6.dp))
            .background(LocalAgentColors.current.backgroundColor)
            .clickable(
                onClick = onClick
            )
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .animateContentSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spacer gives the chip a minimum height of 20dp, matching the text line height, and
        // adds 1dp of leading width.
        Spacer(
            modifier = Modifier
                .height(20.dp)
                .width(1.dp)
        )
        Text(
            text = text,
            style = TextStyle(
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            ),
            textAlign = TextAlign.Center,
            color = LocalAgentColors.current.textColor
        )
    }

}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ActionListContent(
    actionList: SnapshotStateList<ActionItem>
) {
    // The expanded flag is remembered without a key, so it survives changes to the action list and
    // only the toggle chip flips it.
    val expanded = remember {
        mutableStateOf(false)
    }
    val showList by remember(actionList) {
        derivedStateOf {
            // Finished actions are dropped. Idle ones stay in showList, so they count toward the
            // five-item limit and the overflow number even though AgentActionItem draws nothing
            // for them.
            actionList.map {
                val type = it.action.value
                if (type.finish()) {
                    null
                } else {
                    it
                }
            }.filterNotNull()
        }
    }
    // With no unfinished actions, no FlowRow and no toggle are emitted.
    if (showList.isEmpty()) {
        return
    }

    // Collapsed, only the first five items show; for example, eight items give five chips plus a
    // "+ 3" toggle, while expanded shows all eight.
    val actionViewList:List<ActionItem> by remember(showList,expanded.value) {
        derivedStateOf {
            if (expanded.value) {
                showList
            } else {
                if (showList.size > 5) {
                    showList.subList(0, 5)
                } else {
                    showList
                }
            }
        }
    }
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .animateContentSize(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        actionViewList.forEach {
            AgentActionItem(actionType = it.action.value)
        }
        // The toggle exists only when more than five actions remain; its label is 收起 while
        // expanded and the hidden count otherwise.
        if (showList.size > 5) {
            val content = if (expanded.value) {
                "收起"
            } else {
                "+ ${showList.size - 5}"
            }
            // Tapping flips the flag, which rekeys actionViewList and switches between the capped
            // list and the full list.
            AgentActionExpandItem(text = content) {
                expanded.value = !expanded.value
            }
        }
    }
}
