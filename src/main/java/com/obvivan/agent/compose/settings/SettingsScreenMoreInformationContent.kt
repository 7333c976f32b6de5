/*
 * Renders a scrollable sheet body with a drag handle, a title bar with a close button, and
 * label/value entries built from fixed lists declared in the code. A tap on the close button goes
 * to onClose. A tap on any entry goes to function with an integer that identifies the tapped
 * block. Those integers are the list position for the first two pairs, and the literals 2 and 3
 * for the two filing blocks. No state is kept here, so the callbacks alone decide what a tap does.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * bottomPadding is added at the end of the scrolled content. function receives 0 or 1 for the
 * first two entries, 2 for the algorithm block and 3 for the model block.
 */
@Composable
fun SettingsScreenMoreInformationContent(
    bottomPadding: Dp,
    onClose: () -> Unit,
    function: (Int) -> Unit
) {
    // Because padding comes after verticalScroll in the chain, bottomPadding becomes part of the
    // scrollable content rather than shrinking the viewport, so the last entry can be scrolled
    // clear of whatever sits below the sheet.
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomPadding)
    ) {
        // Drag handle
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            // The bar is 36 by 5 dp, and its 2.5 dp corner radius is half its height, which rounds
            // both ends fully into a pill.
            Box(
                modifier = Modifier.width(36.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(2.5.dp))
                    .background(Color(1010582349))
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The width left after the fixed 40 dp button is split 1:6 between this spacer and the
            // title. The spacer puts some empty width on the left to balance the button on the
            // right around the centered title.
            Spacer(Modifier.weight(1.0f))
            Text(
                text = stringResource(R.string.settings_more_information),
                modifier = Modifier.weight(6.0f),
                color = LocalAgentColors.current.titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
            // The Unspecified content colour reaches the Icon as its default tint, and the
            // Material3 Icon applies no tint filter for Unspecified, so the close glyph draws in
            // the vector's own fill colour.
            IconButton(
                onClick = { onClose() },
                modifier = Modifier.size(40.dp),
                colors = IconButtonDefaults.iconButtonColors(contentColor = Color.Unspecified)
            ) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }

        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            // Each pair is shown as a label over a value. Its list position is the number passed
            // to function, so reordering or inserting entries here changes the numbers the caller
            // receives.
            val icpNumber = listOf(
                Pair("版本号", "2.0.19"),
                Pair("ICP备案/许可证号", "京ICP备20011824号-39A")
            )
            val algorithmFilings = listOf(
                "ChatGLM生成算法_网信算备110108105858001230019号",
                "ChatGLM图生文算法_网信算备110108105858001230051号",
                "ChatGLM搜索算法_网信算备1101081058580042400111号"
            )
            val modelFiling = listOf(Pair("大模型备案登记", "Beijing-AutoGLM-20250606S0053"))

            // The whole column for each pair is clickable, giving function(0) for the first pair
            // and function(1) for the second. The 24 dp spacer follows every pair, including the
            // last, and separates it from the algorithm block.
            icpNumber.forEachIndexed { index, item ->
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { function(index) }
                ) {
                    Text(
                        item.first,
                        style = TextStyle(
                            color = LocalAgentColors.current.bodyColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 23.sp
                        )
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        item.second,
                        style = TextStyle(
                            color = LocalAgentColors.current.captionColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        )
                    )
                }
                Spacer(Modifier.height(24.dp))
            }

            // All three filing lines share one clickable column, so a tap on any of them reports
            // 2. The number is a literal and is not derived from position.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .clickable { function(2) }
            ) {
                Text(
                    "算法备案号",
                    style = TextStyle(
                        color = LocalAgentColors.current.bodyColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 23.sp
                    )
                )
                Spacer(Modifier.height(6.dp))
                algorithmFilings.forEachIndexed { index, filing ->
                    Text(
                        filing,
                        style = TextStyle(
                            color = LocalAgentColors.current.captionColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        )
                    )
                    // With three lines lastIndex is 2, so spacers go after indices 0 and 1 only.
                    // That leaves gaps between lines but none below the last one.
                    if (index < algorithmFilings.lastIndex) {
                        Spacer(Modifier.height(6.dp))
                    }
                }
            }

            Spacer(Modifier.height(24.dp))

            // The index here only decides spacing, and the click always reports 3 whichever item
            // is tapped.
            modelFiling.forEachIndexed { index, item ->
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { function(3) }
                ) {
                    Text(
                        item.first,
                        style = TextStyle(
                            color = LocalAgentColors.current.bodyColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 23.sp
                        )
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        item.second,
                        style = TextStyle(
                            color = LocalAgentColors.current.captionColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        )
                    )
                }
                // With a single entry lastIndex is 0, so this spacer is skipped. The trailing 24
                // dp below comes from the spacer after the loop instead.
                if (index < modelFiling.lastIndex) {
                    Spacer(Modifier.height(24.dp))
                }
            }

            // Adds closing space below the last entry, on top of the bottomPadding applied by the
            // outer column.
            Spacer(Modifier.height(24.dp))
        }
    }
}
