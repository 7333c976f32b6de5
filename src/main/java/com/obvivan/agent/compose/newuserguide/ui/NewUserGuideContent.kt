/*
 * Renders the new-user guide route. It gets NewUserGuideViewModel from Koin, measures the
 * full-screen layout, and paints a radial gradient behind NewUserGuideScreen whose centre and
 * radius come from that measurement. The measured size is kept in remembered state, so each new
 * measurement recomposes the screen and reshapes the gradient.
 */
package com.obvivan.agent.compose.newuserguide.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.newuserguide.NewUserGuideScreen
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AnimatedContentScope.NewUserGuideContent(navBackStackEntry: NavBackStackEntry) {

    val viewModel: NewUserGuideViewModel = koinViewModel<NewUserGuideViewModel>()

    // Starts at 1x1 so the gradient has a nonzero radius before the first layout pass. After that,
    // onGloballyPositioned replaces it with the measured size.
    var backgroundSize by remember { mutableStateOf(IntSize(1,1)) }

    // x position of the gradient centre, recomputed from the measured size
    val topOffset by remember {
        // Uses integer division, so a layout 1080 pixels wide gives 108.
        derivedStateOf { backgroundSize.width / 10 }
    }

    // The gradient centre keeps Offset.Infinite's y and takes topOffset as x. The radius equals
    // the measured height.
    NewUserGuideScreen(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { backgroundSize = it.size }
            .background(
                Brush.radialGradient(
                    listOf(
                        Color(0x33E5BBA5),
                        Color(0xE5FFF3EB),
                        Color(0x00FFFFFF)
                    ),
                    center = Offset.Infinite.copy(x = topOffset.toFloat()),
                    radius = backgroundSize.height.toFloat()
                )
            ),
        viewModel = viewModel,
    )
}

/**
 * Route content of the new-user guide.
 */
val newUserGuideLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NewUserGuideContent(it)
}
