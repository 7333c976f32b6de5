package com.obvivan.agent.compose.chat2.ui

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 输入法高度变化流，单位 px。监听挂在当前最上层的 Activity 上，收集结束时注销。
 */
fun imeHeightListenFlow(): Flow<Int> = callbackFlow {
    val activity = ActivityUtils.getTopActivity()
    KeyboardUtils.registerSoftInputChangedListener(activity) { height ->
        trySend(height)
    }
    awaitClose {
        KeyboardUtils.unregisterSoftInputChangedListener(activity.window)
    }
}

/** px 转 dp */
fun Int.pxToDp(): Int = SizeUtils.px2dp(toFloat())
