/*
 * Open base that holds a Compose-observable boolean flag starting as false.
 */
package com.obvivan.agent.compose.base

import androidx.compose.runtime.mutableStateOf

open class BaseIntent() {
    val flag = mutableStateOf(false)
}
