/*
 * Runs timed callbacks on the main thread. The tick helper counts down once per second inside a
 * coroutine. countdownTimer wraps a main-handler post in a TimerTask so a java.util.Timer can
 * drive it.
 */
package com.obvivan.agent.util

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.TimerTask

object CountdownTimerUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each call starts its own MainScope, so separate calls run independent countdowns. With count
     * 3, the loop body runs three times and exits after about three seconds. With count 0, it runs
     * once before exiting.
     */
    private fun countdownTickTimer(count: Int) {
        MainScope().launch {
            var current = count
            while (true) {
                withContext(Dispatchers.Main) {
                    //TODO:显示倒计时
                }
                delay(1000)
                // The check comes after the decrement, so the final pass ends at current 0 without
                // another tick.
                current--
                if (current <= 0) {
                    withContext(Dispatchers.Main) {
                        //TODO:秒数走完了，显示“重新发送”提示
                    }
                    break
                }
            }
        }
    }

    /**
     * Each call returns a new task, because a TimerTask instance can be scheduled only once.
     */
    fun countdownTimer(): TimerTask = object : TimerTask() {
        override fun run() {
            // 使用 Handler 在主线程中执行代码
            mainHandler.post {
            }
        }
    }
}
