package com.obvivan.agent.compose.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlinx.coroutines.delay

/**
 * Composable that displays a Lottie animation indicator for mid state.
 * Automatically plays the animation in infinite loop.
 * 
 * @param modifier Modifier for the composable
 */
@Composable
fun AgentLottieLoadingMidIndicator(modifier: Modifier) {
    // This loads from the app's assets, and the composition value stays null until loading
    // finishes.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.Asset("loading/agent_loading_mid.json")
    )
    // IterateForever keeps looping for as long as the indicator stays in composition.
    val progress = animateLottieCompositionAsState(
        composition = composition.value,
        iterations = LottieConstants.IterateForever,
        speed = 1f
    )
    
    LottieAnimation(
        composition = composition.value,
        progress = { progress.progress },
        modifier = modifier
    )
}

/**
 * A reusable Material 3 Pull-to-Refresh component that provides:
 * - Pull-to-refresh UI with a Lottie loading animation
 * - Support for Idle, Pulling, Refreshing, and Complete states
 * - Customizable content composable
 * - Calls autoRefresh once the pull passes 30% while idle or pulling
 *
 * @param modifier Modifier to be applied to the PullToRefreshBox
 * @param state Current pull state (Idle, Pulling, Refreshing, or Complete)
 * @param pullEnabled Whether pull-to-refresh is enabled
 * @param onRefresh Callback when user initiates a pull-to-refresh gesture
 * @param autoRefresh Callback when automatic refresh is triggered during pulling
 * @param onComplete Callback when the completion animation is finished
 * @param content Composable content to display within the pull-to-refresh container
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentPullToRefresh(
    modifier: Modifier,
    state: PullState,
    pullEnabled: Boolean,
    onRefresh: () -> Unit,
    autoRefresh: () -> Unit,
    onComplete: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // This branch returns before rememberPullToRefreshState. Turning pullEnabled off drops that
    // state, and turning it back on starts from a fresh one. autoRefresh and onComplete are never
    // called while disabled.
    if (!pullEnabled) {
        // Disabled: Simple layout without pull-to-refresh
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
        return
    }
    
    // Enabled: Pull-to-refresh functionality
    val refreshPullState = rememberPullToRefreshState()
    
    // Trigger autoRefresh when pulling exceeds threshold
    LaunchedEffect(refreshPullState.distanceFraction) {
        // This effect reruns on every change of distanceFraction. autoRefresh can therefore fire
        // many times in one pull, as long as the fraction stays above 0.3 and the state is still
        // Idle or Pulling.
        if (state == PullState.Idle || state == PullState.Pulling) {
            if (refreshPullState.distanceFraction > 0.3f) {
                // Pull distance exceeds 30%, trigger autoRefresh callback
                autoRefresh()
            }
        }
    }
    
    // The default indicator is suppressed, and the Lottie frame inside the Column stands in for
    // it. isRefreshing is true only in Refreshing, so Pulling and Complete count as not
    // refreshing.
    PullToRefreshBox(
        isRefreshing = state == PullState.Refreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = refreshPullState,
        indicator = {}
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // 1. Idle state
            PullStateIdle(state = state)
            
            // 2. Pulling & Refreshing state
            PullStatePullingAndRefreshing(
                state = state,
                refreshPullState = refreshPullState
            )
            
            // 3. Complete state
            PullStateComplete(
                state = state,
                onComplete = onComplete
            )
            
            // 4. Content
            content()
        }
    }
}

/**
 * Idle State - Empty placeholder
 */
@Composable
fun PullStateIdle(state: PullState) {
    // No visible content in idle state
}

/**
 * Pulling & Refreshing State - Shows Lottie animation
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullStatePullingAndRefreshing(
    state: PullState,
    refreshPullState: PullToRefreshState
) {
    // Nothing is drawn in Idle or Complete, so a pull shows no feedback until the state becomes
    // Pulling or Refreshing.
    if (state != PullState.Pulling && state != PullState.Refreshing) {
        return
    }
    
    // Calculate proportional height: 75dp * distanceFraction, max 75dp
    // Only start to show when distanceFraction > 0
    val frameSize by remember(refreshPullState.distanceFraction) {
        // Height is 75 dp times the fraction, clamped to 0..75. For example, a fraction of 0.4
        // gives 30 dp and 1.6 gives 75 dp. Both Size fields hold the same value, and only height
        // is read.
        derivedStateOf {
            val fraction = refreshPullState.distanceFraction
            val calculatedHeight = (75f * fraction).coerceAtMost(75f)
            val frameHeight = calculatedHeight.coerceAtLeast(0f)
            Size(frameHeight, frameHeight)
        }
    }
    
    // Calculate alpha based on distanceFraction
    val alpha by remember(refreshPullState.distanceFraction) {
        // For example, a fraction of 0.2 shows at 0.5, while 0.8 shows at 0.8.
        derivedStateOf {
            val fraction = refreshPullState.distanceFraction
            // Set alpha to a minimum of 0.5 to ensure visibility
            fraction.coerceAtLeast(0.5f)
        }
    }
    
    // Lottie Animation
    AgentLottieLoadingMidIndicator(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .size(frameSize.height.dp)
            .alpha(alpha)
    )
}

/**
 * Complete State - Shows final message and calls onComplete after a short delay
 */
@Composable
fun PullStateComplete(
    state: PullState,
    onComplete: () -> Unit
) {
    AnimatedVisibility(
        visible = state is PullState.Complete,
        enter = EnterTransition.None,
        exit = fadeOut() + shrinkVertically()
    ) {
        // During the exit animation this block stays composed after the state leaves Complete.
        // isVisible is then false, so the text blanks and the delayed callback below leaves
        // composition.
        val isVisible = state is PullState.Complete
        
        // Final message display
        Box(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .fillMaxWidth()
                .height(30.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (state is PullState.Complete) state.message else "",
                color = LocalAgentColors.current.textColor,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 11.sp,
                    lineHeight = 15.sp
                )
            )
        }
        
        // Trigger onComplete callback after completion
        if (isVisible) {
            // This starts once each time Complete is entered. If the state leaves Complete within
            // the 300 ms, the coroutine is cancelled and onComplete is not called.
            LaunchedEffect(Unit) {
                delay(300)
                onComplete()
            }
        }
    }
}
