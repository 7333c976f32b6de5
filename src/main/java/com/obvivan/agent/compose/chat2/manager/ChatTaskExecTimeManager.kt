/*
 * Counts task time upward from a given start and publishes it once a second as an mm:ss string on
 * ticks. startTimer cancels any earlier job, resets elapsedSeconds, and launches a loop on the
 * main dispatcher. The loop formats the time, emits it, waits one second and then increments, and
 * it stops once running is false or the job is cancelled.
 */
package com.obvivan.agent.compose.chat2.manager

import com.obvivan.agent.capacity.vlog.VLOG
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// 自定义类：计时器核心（纯 Kotlin）
class ChatTaskExecTimeManager {
    internal var elapsedSeconds: Long = 0
    internal var running = false

    // 通过 SharedFlow 向外部推送时间字符串（仅通知变化）
    private val tickFlow = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * With no replay, a new collector sees nothing until the next emission. distinctUntilChanged
     * drops a repeat, e.g. a restart at the same second that emits "01:05" twice in a row.
     */
    val ticks: Flow<String> = tickFlow.asSharedFlow().distinctUntilChanged()

    internal var timerJob: Job? = null
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    fun startTimer(taskDurationSeconds: Long){
        //校验异常数据
        var tempLocalSeconds = taskDurationSeconds
        // Negative input is clamped, so -5 starts the display at 00:00.
        if (tempLocalSeconds < 0){
            tempLocalSeconds =0
        }
        VLOG.d("ChatTaskExecTimeManager","startTimer()-->taskDurationSeconds:"+tempLocalSeconds, true)
        //1.1、本地初始化变量
        running = true
        elapsedSeconds = tempLocalSeconds
        //1.2 每弄一次 必须取消上一个计时任务
        timerJob?.cancel()
        //1.3 构建新的协程
        timerJob = scope.launch {
            while (isActive && running) {
                // E.g. 125 seconds gives 2 and 5, formatted as "02:05"; minutes are not wrapped at
                // 60, so 3700 shows "61:40".
                val minutes = elapsedSeconds / 60
                val seconds = elapsedSeconds % 60
                val time = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                // The single extra buffer slot with DROP_OLDEST lets this emit return without
                // suspending, even when a collector is slow.
                tickFlow.emit(time)

                delay(1.seconds)
                elapsedSeconds++
            }
        }
    }


}
