package com.obvivan.agent.compose.userguide.ui

import androidx.compose.runtime.Composable

/**
 * One shared empty composable for slots that should render nothing.
 */
internal val placeholderLambda: @Composable () -> Unit = {}
