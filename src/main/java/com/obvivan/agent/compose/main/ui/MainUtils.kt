package com.obvivan.agent.compose.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.main.viewmodel.MainEvent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 首页配置列表。点击某一项时发出携带该项的 [MainEvent.ConfItemClicked]。
 */
@Composable
fun MainConfItemGroup(
    modifier: Modifier,
    dataList: SnapshotStateList<ConfInfo>,
    onItemClick: (Event) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(dataList) { info ->
            MainConfItem(info) { onItemClick(MainEvent.ConfItemClicked(it)) }
        }
    }
}

/**
 * 单个配置卡片：配图、标题、介绍。图片加载中与加载失败都显示同一张占位图。
 */
@Composable
fun MainConfItem(info: ConfInfo, onClick: (ConfInfo) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LocalAgentColors.current.chipBackground)
            .clickable { onClick(info) }
            .padding(12.dp)
    ) {
        // 配图
        SubcomposeAsyncImage(
            model = info.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.FillWidth,
            loading = ComposableSingletonsMainUtilsKt.lambda1,
            error = ComposableSingletonsMainUtilsKt.lambda2
        )
        Spacer(Modifier.height(8.dp))
        // 标题
        Text(
            text = info.title,
            color = LocalAgentColors.current.textPrimary,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W600, lineHeight = 22.sp)
        )
        Spacer(Modifier.height(4.dp))
        // 介绍
        Text(
            text = info.content,
            color = LocalAgentColors.current.textSecondary,
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp)
        )
    }
}
