/*
 * Shows a version-update dialog built from the intent returned by viewModel.getIntent(): a title,
 * release notes that scroll once taller than 165 dp, and either a cancel/update button pair or a
 * single download button. The download button reads the intent's download state to pick its label
 * and to block clicks while downloading. It paints its background through a Canvas draw lambda
 * built from the intent, and lays a second, clipped copy of its label over the first to show
 * progress. The screen starts nothing itself: it forwards clicks to the caller's onDismiss and
 * onDownload.
 */
package com.obvivan.agent.dialog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.drawscope.clipRect

import com.obvivan.agent.R
import com.obvivan.agent.compose.main.MainIntentCallback
import com.obvivan.agent.compose.main.viewmodel.DownloadState
import com.obvivan.agent.compose.main.viewmodel.MainViewModel
import com.obvivan.agent.compose.settings.SettingsSwitchFunction0
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 版本更新
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeUpdateVersionScreen(
    modifier: Modifier, viewModel: MainViewModel, onDismiss: () -> Unit, onDownload: () -> Unit
) {
    val intent = viewModel.getIntent()
    // Keyed on intent and onDismiss, so the same handler object is kept across recompositions and
    // rebuilt only when one of them changes. Outside taps and back presses reach it, while the
    // cancel button below calls onDismiss directly.
    val closeAction = remember(intent, onDismiss) { SettingsSwitchFunction0(4, intent, onDismiss) }
    // The caller's modifier is applied to the dialog, again to the 280 dp box and again to the
    // download button, so any size or padding it carries takes effect at all three places.
    BasicAlertDialog(onDismissRequest = { closeAction() }, modifier = modifier) {
        // Read inside the dialog content, so the title and notes follow whatever updateInfo holds
        // when this content recomposes.
        val updateData = intent.updateInfo.value
        // 主体内容
        Box(
            modifier = modifier
                .width(280.dp)
                .wrapContentHeight()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center, // 居中
        ) {
            // Padding comes before clip and background, so the white rounded card sits 35 dp
            // inside the box above and below.
            Column(
                modifier = Modifier
                    .padding(top = 35.dp, bottom = 35.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color.White),
                verticalArrangement = Arrangement.Top, // 自上向下排列
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // 标题
                Text(
                    text = "🎉 ${updateData.title}",
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAgentColors.current.textColor,
                    style = TextStyle(
                        fontSize = 16.sp, fontWeight = FontWeight.W600, lineHeight = 24.sp
                    ),
                    textAlign = TextAlign.Center, // 居中
                )

                Spacer(modifier = Modifier.height(20.dp))

                // 内容
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 165.dp) // 最大高度
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart, // 左对齐
                ) {
                    // Remembered so the scroll position survives recomposition. With the parent
                    // capped at 165 dp, longer notes scroll inside the box instead of making the
                    // dialog taller.
                    val scrollState = rememberScrollState()

                    // The 8 dp end padding applies inside the scrolled content, on top of the
                    // box's 20 dp horizontal padding.
                    Text(
                        text = updateData.info,
                        modifier = Modifier
                            .verticalScroll(scrollState) // 超出高度滚动
                            .padding(end = 8.dp), // 右内边距
                        color = LocalAgentColors.current.textColor,
                        style = TextStyle(
                            fontSize = 14.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp
                        )

                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // A forced update shows no cancel button, only the download button, as does any update
                // while it downloads. Dismiss requests still reach closeAction.
                if (updateData.isForce || intent.downloadState.value == DownloadState.StateDownloading) {
                    // 强制更新
                    DownloadProgressButtonCompose(
                        viewModel = viewModel, modifier = modifier, onDownload = { onDownload() }
                    )
                } else {
                    // 按钮行
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both buttons take weight 1f, so they split the row equally around the 15
                        // dp spacer.
                        ColoredAgentButton(
                            modifier = Modifier
                                .weight(1f)
                                .height(44.dp),
                            text = stringResource(R.string.update_cancel_update),
                            textStyle = TextStyle(
                                fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 23.sp
                            ),
                            buttonColor = LocalAgentColors.current.secondaryBgColor,
                            textColor = LocalAgentColors.current.secondaryTextColor,
                            onClick = { onDismiss() },
                        )

                        Spacer(modifier = Modifier.width(15.dp))

                        // Enabled is fixed to true here; only the single download button turns
                        // clicks off while a download runs.
                        GradientAgentButton(
                            modifier = Modifier
                                .weight(1f)
                                .height(44.dp),
                            enabled = true,
                            text = stringResource(R.string.update_now_update),
                            style = TextStyle(
                                fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 23.sp
                            ),
                            onClick = { onDownload() },
                        )
                    }
                }

                // Closes the card with 12 dp under the buttons, against 20 dp above the title.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }

    }
}

/**
 * 下载进度文字（两层文字叠加）
 */
@Composable
fun DownloadGradientText(
    text: String, progress: Int, startColor: Color, endColor: Color, textStyle: TextStyle
) {
    // Both texts share one style and the TopStart alignment, so their glyphs overlap exactly. The
    // startColor copy always shows in full, and the endColor copy covers it from the start edge.
    // Example: progress 40 on text 200 px wide gives a clip right edge of 80 px, so the first 80
    // px show endColor and the rest show startColor. A progress of 0 hides the top layer, and 100
    // or more shows all of it.
    Box(contentAlignment = Alignment.TopStart) {
        // 底层文字
        Text(
            text = text,
            color = startColor,
            style = textStyle
        )

        // 上层文字，按进度绘制
        Text(
            text = text,
            modifier = Modifier.drawWithContent {
                // progress is a percentage; only that share of the width, from the start, is drawn.
                clipRect(right = size.width * progress / 100) {
                    // Draws the text only inside the clipped rectangle.
                    this@drawWithContent.drawContent()
                }
            },
            color = endColor,
            style = textStyle
        )
    }
}

/**
 * A full-width, 44 dp tall button whose label and enabled state follow the intent's download
 * state. By default startColor and endColor come from the same color resource, so they differ only
 * when the caller passes other values.
 */
@Composable
fun DownloadProgressButtonCompose(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    onDownload: () -> Unit,
    startColor: Color = colorResource(id = R.color.mainColor),
    endColor: Color = colorResource(id = R.color.mainColor),
    backgroundColor: Color = colorResource(id = R.color.mainButtonBg),
    textStartColor: Color = Color.Black,
    textEndColor: Color = Color.White,
    cornerRadius: Dp = 14.dp
) {
    // One shape is used to clip both the clickable box and the Canvas, so the drawn background
    // matches the rounded click area.
    val shape = RoundedCornerShape(cornerRadius)
    // The same intent object the dialog uses, so this button and the dialog read the same download
    // state.
    val intent = viewModel.getIntent()
    // 按钮状态
    val state = intent.downloadState.value
    // 按钮文字
    val text by remember(state) {
        // remember is keyed on state, so the label's derivedStateOf is rebuilt whenever the
        // download state changes. The callback's result is cast to String, and a non-String result
        // throws at that cast.
        derivedStateOf { MainIntentCallback(intent, 1)() as String }
    }
    // 启动点击（状态为下载中时禁用按钮）
    val isEnabled = state != DownloadState.StateDownloading
    // 按钮框
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 12.dp)
            .clip(shape)
            .background(Color.Transparent)
            .clickable(
                enabled = isEnabled, onClick = { onDownload.invoke() }),
        contentAlignment = Alignment.Center
    ) {
        // The Canvas fills the box behind the label, and its clip keeps drawing inside the rounded
        // corners.
        Canvas(
            modifier = Modifier
                .matchParentSize()
                .clip(shape),
            onDraw = remember(intent, startColor, endColor, cornerRadius, backgroundColor) {
                // The draw lambda is rebuilt only when the intent, the colors, the corner radius
                // or the background changes. cornerRadius.value passes the plain dp number, not
                // pixels.
                DownloadProgressDrawer(
                    intent, startColor, endColor, cornerRadius.value, backgroundColor
                )
            }
        )
        // 文字内容
        Box(
            modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center
        ) {
            // Built again on each composition, and used by both label branches, so the idle and
            // downloading labels match in size.
            val textStyle = TextStyle(
                fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 23.sp
            )

            // Outside a download, the label is drawn once in textEndColor. During a download,
            // intent.tabIndex.value is passed as the percentage that DownloadGradientText clips
            // to.
            if (state != DownloadState.StateDownloading) {
                // The idle label uses textEndColor, the color the progress overlay fills with.
                Text(
                    text = text, color = textEndColor, style = textStyle
                )
            } else {
                // 下载中：进度文字
                DownloadGradientText(
                    text,
                    intent.tabIndex.value,
                    textStartColor,
                    textEndColor,
                    textStyle
                )
            }

        }

    }
}
