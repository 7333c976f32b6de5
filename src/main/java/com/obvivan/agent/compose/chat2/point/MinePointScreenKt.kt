/*
 * Draws a points page in Jetpack Compose: a large total-points figure, a white card of point tasks
 * with per-task rewards and invite controls, a rounded history heading, and rows for individual
 * point records. MinePointScreen reads state from the view model's intent and turns lifecycle
 * resume, system back and the title bar's back button into MinePointEvents sent through
 * viewModel::take. It then hands the intent and that event sink to pointPage. PointLazyColumn
 * keeps its own measured heights and scroll state, and asks for the next page through onLoadMore
 * when the last visible row nears the end. The other composables keep no state: data comes in as
 * parameters and clicks go back out as lambdas.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Scale

import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.point.data.PointDetailsItem
import com.obvivan.agent.compose.chat2.point.data.PointTask
import com.obvivan.agent.compose.chat2.point.data.TaskCodeType
import com.obvivan.agent.compose.chat2.point.data.TaskStatusType
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointEvents
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.ui.theme.LocalAgentFontTheme

/**
 * Shows the points figure, an optional plus sign and a small "总积分" caption in one row; only the
 * figure and caption call alignByBaseline, so those two share a text baseline while the plus sign
 * follows the row's bottom alignment.
 */
@Composable
fun TotalPoint(
    point: String,
    isPlus: Boolean,
    modifier: Modifier,
    color: Color = LocalAgentColors.current.brandColor,
    subTitleColor: Color = LocalAgentColors.current.secondaryTextColor,
) {
    
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        // 显示积分
        Text(
            modifier = Modifier
                .height(67.dp)
                .padding(start = 12.dp)
                .alignByBaseline(),
            text = point,
            fontSize = 48.sp,
            fontWeight = FontWeight.W800,
            color = color,
            fontFamily = LocalAgentFontTheme.current.fontFamily
        )
        // The plus sign uses the same size, weight and colour as the figure so the two read as one
        // number, and it is left out entirely when isPlus is false.
        if (isPlus) {
            Text(
                modifier = Modifier
                    .height(67.dp)
                    .padding(top = 4.dp),
                text = "+",
                fontSize = 48.sp,
                fontWeight = FontWeight.W800,
                color = color,
                fontFamily = LocalAgentFontTheme.current.fontFamily
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The caption's colour defaults to the theme's secondary text colour, but a caller can
        // pass another colour through subTitleColor.
        Text(
            modifier = Modifier.alignByBaseline(),
            text = "总积分",
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            color = subTitleColor,
        )
    }
    
}

/**
 * Lays out the point history as a lazy list and drives paging. Rows are added by
 * buildPointLazyList, which receives callbacks that write the viewport and content heights back
 * into this composable's state. The list's own height is measured here, in dp.
 */
@Composable
fun PointLazyColumn(
    intent: PointIntent,
    chatList: SnapshotStateList<PointDetailsItem>,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    onItemBtnClick: (String) -> Unit
) {
    // Density converts the pixel sizes reported by onGloballyPositioned into dp, so all three
    // heights are compared in the same unit.
    val density = LocalDensity.current
    
    // 外部
    var rootHeight by remember { mutableStateOf(0.dp) }
    // 视口高
    var viewportHeight by remember { mutableStateOf(0.dp) }
    // 内容物高
    var contentsHeight by remember { mutableStateOf(0.dp) }
    
    // 内容是否不足以填满视口
    val isBottom = remember {
        // Because the three heights are snapshot state, this value is recomputed whenever any of
        // them changes. It is true only when the list is non-empty, every height has been
        // measured, and viewportHeight is at least contentsHeight + rootHeight + 5dp. For example,
        // viewport 800dp, content 300dp and root 400dp give 800 >= 705, so the result is true.
        derivedStateOf {
            chatList.isNotEmpty() && viewportHeight > 0.dp && rootHeight > 1.dp && contentsHeight > 1.dp && viewportHeight >= (contentsHeight + rootHeight + 5.dp)
        }
    }
    
    val listState = rememberLazyListState()
    
    // 接近列表末尾且还有更多数据时加载下一页
    val shouldLoadMore = remember(hasMore) {
        // hasMore is captured by value inside this lambda, so remember is keyed on it. Without the
        // key, the derived state would keep the hasMore value from the first composition and
        // paging would not react when it changes.
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            val lastVisibleIndex = visibleItemsInfo.lastOrNull()?.index ?: 0
            val totalItemsCount = layoutInfo.totalItemsCount
            
            // Paging triggers once the last visible index is within two of the item count. With 20
            // items, index 18 gives 20 >= 20 (load) and index 17 gives 19 >= 20 (no load). When
            // nothing is visible the index falls back to 0, and the isNotEmpty check keeps an
            // empty list from firing a load.
            lastVisibleIndex + 2 >= totalItemsCount
                && hasMore
                && chatList.isNotEmpty()
        }
    }
    
    // Keying on the boolean restarts the effect only when it flips, so onLoadMore is called once
    // each time the end is reached rather than on every scroll frame while it stays true.
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            onLoadMore.invoke()
        }
    }
    
    // The list's own laid-out height becomes rootHeight, which is one of the terms in the isBottom
    // comparison.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { rootHeight = with(density) { it.size.height.toDp() } },
        state = listState,
    ) {
        // The two lambdas are the only path by which viewportHeight and contentsHeight are
        // updated. isBottom is passed in as the derived state object rather than its value, so the
        // receiver reads the current result itself.
        buildPointLazyList(
            chatList,
            density,
            intent,
            onItemBtnClick,
            { viewportHeight = it },
            { contentsHeight = it },
            isBottom,
        )
    }
}

/**
 * Builds the page header in a Box. A decorative image is drawn first in the top-end corner, and
 * the content column is drawn over it. The column holds the total points, the task card and the
 * top of the history section.
 */
@Composable
fun HeaderContent(
    modifier: Modifier,
    totalPoint: String,
    isHavePlus: Boolean,
    inviteCode: String,
    canActivate: Boolean,
    inviteNum: Int,
    pointTaskList: SnapshotStateList<PointTask>,
    onItemBtnClick: (String) -> Unit
) {
    Box(modifier = modifier) {
        // 背景图
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, end = 5.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) {
            // Drawn before the Column in the same Box, so the text and cards paint on top of this
            // picture.
            Image(
                painter = painterResource(id = R.drawable.ic_header_background),
                contentDescription = null,
                modifier = Modifier.size(140.dp),
                contentScale = ContentScale.Crop
            )
        }
        
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 38.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // 总积分
                TotalPoint(
                    totalPoint,
                    isHavePlus,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .height(66.dp)
                )
                // 每日任务
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 0.dp, top = 20.dp)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(Color.White, RoundedCornerShape(14.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each task gets the same invite code, activation flag and invite count;
                    // PointTaskItem decides from the task code whether to show them.
                    pointTaskList.forEachIndexed { index, item ->
                        PointTaskItem(
                            inviteCode,
                            canActivate,
                            inviteNum,
                            item,
                            onItemBtnClick = { onItemBtnClick(it) }
                        )
                        // Dividers go only between tasks, so N tasks get N-1 dividers and a single
                        // task gets none.
                        if (index != pointTaskList.lastIndex) {
                            Divider(
                                modifier = Modifier.padding(horizontal = 12.dp)
                            )
                        }
                    }
                }
                
                Spacer(modifier = Modifier.height(30.dp))
            }
            
            // 收支明细头
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This block has rounded top corners and square bottom corners, and it holds only
                // the history title.
                Text(
                    modifier = Modifier.padding(start = 17.dp, end = 17.dp, top = 20.dp),
                    text = stringResource(id = R.string.point_history_title),
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.W500,
                    color = LocalAgentColors.current.primaryTextColor,
                )
            }
        }
    }
}

/**
 * One task row. The left column takes all free width through weight(1f), so the right-side
 * controls keep their natural size. The right side may show the invite controls, the completed
 * icon, or both, depending on the task code and status.
 */
@Composable
fun PointTaskItem(
    inviteCode: String,
    canActivate: Boolean,
    inviteNum: Int,
    item: PointTask,
    onItemBtnClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The raw status is first mapped through TaskStatusType, and the result decides whether
        // the check icon is shown at the end of the row.
        val isFinished = TaskStatusType.toDataType(item.status).isCompleted()
        
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 标题描述
            Row(
                modifier = Modifier.padding(0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The task icon loads from iconUrl through Coil, with memory and disk caching on,
                // and is cropped into a 22dp square.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.iconUrl)
                        .crossfade(true)
                        .scale(Scale.FILL)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .build(),
                    contentDescription = "image",
                    modifier = Modifier.size(22.dp),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = item.description,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    color = LocalAgentColors.current.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // 积分奖励
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_mine_point_coin),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = LocalAgentColors.current.iconTintColor,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "+${item.rewardAmount}",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    color = LocalAgentColors.current.accentColor,
                )
            }
        }
        // 邀请码
        if (TaskCodeType.toDataType(item.taskCode).isInviteReward()) {
            // Shown only for tasks whose code TaskCodeType maps to the invite reward; it stacks
            // the copy button above a daily-progress line, aligned to the end.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // 复制按钮
                if (inviteCode.isNotEmpty()) {
                    // Clicking passes the invite code itself to onItemBtnClick, so the caller
                    // receives the code rather than a task id. The button is hidden when
                    // inviteCode is empty.
                    Box(
                        modifier = Modifier
                            .size(width = 64.dp, height = 28.dp)
                            .border(
                                width = 1.dp,
                                color = Color(0x80FC5D1E),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .noRippleClick { onItemBtnClick(inviteCode) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "复制链接",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            color = LocalAgentColors.current.brandColor
                        )
                    }
                }
                // 提示
                Spacer(modifier = Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The check icon appears only when activation is no longer allowed, next to
                    // the limit-reached text.
                    if (!canActivate) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_task_ok),
                            contentDescription = null,
                            tint = Color.Unspecified,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // While canActivate is true the text shows today's invite count, for example
                    // "今日已邀请3位" for inviteNum = 3; otherwise it shows a fixed limit-reached
                    // message.
                    Text(
                        text = if (canActivate) {
                            "今日已邀请${inviteNum}位"
                        } else {
                            "今日已达上限"
                        },
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        color = LocalAgentColors.current.brandColor
                    )
                }
                
            }
        }
        // Independent of the invite branch above, so a completed invite task can show both the
        // invite column and this check icon.
        if (isFinished) {
            Icon(
                painter = painterResource(id = R.drawable.ic_task_ok),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
    }
    
}

/**
 * One history record: a one-line ellipsized description with its time below on the left, and the
 * signed amount on the right.
 */
@Composable
fun PointDetailsItem(
    modifier: Modifier,
    item: PointDetailsItem,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 描述
            Text(
                text = item.metadata.description,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = LocalAgentColors.current.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // 时间
            Text(
                text = item.getTime(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                color = LocalAgentColors.current.secondaryTextColor
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
        // Only positive amounts get a plus sign and the brand colour: 50 shows "+50". Zero and
        // negatives use toString and the accent colour, so -20 shows "-20" and 0 shows "0".
        Text(
            text = if (item.amount > 0) {
                "+${item.amount}"
            } else {
                item.amount.toString()
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            color = if (item.amount > 0) LocalAgentColors.current.brandColor else LocalAgentColors.current.accentColor
        )
    }
    
}

/**
 * Entry composable for the page. It wires lifecycle and back events into the view model, draws a
 * full-size background image except while the page is loading, and places pointPage inside the
 * title bar's content slot.
 */
@Composable
fun MinePointScreen(
    modifier: Modifier,
    viewModel: MinePointViewModel
) {
    
    val intent = viewModel.getIntent()
    // Remembering the bound reference keyed on viewModel keeps one function instance across
    // recompositions. The same sink is captured by the observer, the back handler and pointPage.
    val onEvent = remember(viewModel) { viewModel::take }
    
    rememberScrollState()
    
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, the old observer is removed in onDispose
    // before a new one is added, so events are never delivered twice.
    DisposableEffect(lifecycleOwner) {
        // OnResume is sent on every resume, not just the first. A newly added observer is also
        // brought up to the current state, so it receives ON_RESUME at once if the owner is
        // already resumed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onEvent(MinePointEvents.OnResume)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    
    // The system back gesture sends the same Exit event as the title bar's back button, so both
    // leave the page the same way.
    BackHandler { onEvent(MinePointEvents.Exit) }
    
    // 非加载状态时显示背景图
    if (!intent.pageState.value.isLoading) {
        // 背景图
        Image(
            painter = painterResource(id = R.drawable.ic_mine_point_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
    
    // The background image is emitted before the title bar, and isLoading is read from snapshot
    // state, so the image appears or disappears whenever loading ends or starts.
    ExitTitleBar(
        modifier = modifier.fillMaxSize().padding(top = 0.dp),
        title = stringResource(id = R.string.mine_point_title),
        titleSize = 16.sp,
        onBackClick = { onEvent(MinePointEvents.Exit) },
    ) {
        // The page body receives only the intent and the event sink; any state it needs comes from
        // the intent.
        pointPage(intent = intent, onEvent = onEvent)
    }
    
}
