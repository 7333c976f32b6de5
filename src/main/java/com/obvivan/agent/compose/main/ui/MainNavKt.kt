package com.obvivan.agent.compose.main.ui

/**
 * Route contents of the main graph, under the names the navigation graph registers them by.
 */
val mainScreenLambda = ComposableSingletonsMainNavKt.lambda1

val chatScreenLambda = ComposableSingletonsMainNavKt.lambda2

val waitingScreenLambda = ComposableSingletonsMainNavKt.lambda3
