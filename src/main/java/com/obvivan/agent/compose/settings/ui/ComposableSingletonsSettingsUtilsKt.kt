package com.obvivan.agent.compose.settings.ui

import androidx.compose.runtime.Composable

/** Composable content that draws nothing. */
val emptyLambda: @Composable (() -> Unit) = {}
