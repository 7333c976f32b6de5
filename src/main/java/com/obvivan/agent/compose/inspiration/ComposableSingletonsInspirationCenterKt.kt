/*
 * Wraps the shared InspirationCenterLambda body in an untracked composable lambda whose key equals
 * the key that body traces with.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

val inspirationCenterLambda: ComposableLambda = composableLambdaInstance(
    key = 1882018147,
    tracked = false,
    block = InspirationCenterLambda.instance
)
