/*
 * Supplies two shared composable lambdas for the chat screen's AnimatedVisibility content: a
 * full-screen radial gradient backdrop and a centred logo with a caption. The backdrop measures
 * itself through onGloballyPositioned and stores the size in remembered state, then rebuilds the
 * brush from that size. As a result, the first frame draws with a placeholder size and the next
 * recomposition uses the real one. Both lambdas ignore their AnimatedVisibilityScope receiver and
 * simply call their private content objects.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R

internal object ComposableSingletonsChatScreenBackgroundKt {

    val chatScreenBackgroundLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        ChatScreenBackgroundContent.invoke()
    }

    val chatScreenVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        ChatScreenVisibilityContent.invoke()
    }

    private object ChatScreenBackgroundContent {
        @Composable
        operator fun invoke() {
            // Starting at 1x1 keeps the gradient radius positive before the first layout pass
            // reports the real size. Remember keeps this state across recompositions.
            val boxSize = remember { mutableStateOf(IntSize(1, 1)) }
            // Horizontal centre of the measured box, used as the gradient's x position
            val centerX = remember { derivedStateOf { boxSize.value.width / 2f } }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates -> boxSize.value = coordinates.size }
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                Color(0x33E5BBA5),
                                Color(0xE5FFF3EB),
                                Color(0x00FFFFFF)
                            ),
                            center = Offset.Infinite.copy(x = centerX.value),
                            radius = boxSize.value.height.toFloat()
                        )
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
            }

        }

    }

    private object ChatScreenVisibilityContent {
        @Composable
        operator fun invoke() {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 168dp spacer pushes the logo down from the top of the column, and the 16dp
                // spacer below it separates the logo from the caption.
                Spacer(modifier = Modifier.height(168.dp))
                Image(
                    painter = painterResource(R.drawable.ic_app_log),
                    contentDescription = "chat_screen_background",
                    modifier = Modifier.size(48.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "聊天、对话发起任务",
                    color = Color(0xFF898E8F),
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 28.sp
                    )
                )
            }

        }

    }

}
