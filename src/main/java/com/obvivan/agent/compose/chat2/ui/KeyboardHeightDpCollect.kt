package com.obvivan.agent.compose.chat2.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 监听输入法高度
 *
 */
private suspend fun CoroutineScope.collectKeyboardHeightDp() =
    imeHeightListenFlow().collect { height: Int ->
        height.pxToDp()
    }
