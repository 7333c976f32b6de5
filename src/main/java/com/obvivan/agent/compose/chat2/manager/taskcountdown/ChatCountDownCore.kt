/*
 * Wraps an Android CountDownTimer that counts whole seconds down and mirrors the count in
 * remainingSeconds. startCountDown2 ignores non-positive input, stops any earlier timer and ticks
 * every second. stopCountDown2 cancels and drops the timer but keeps the last count, which
 * resumeCountDown restarts from.
 */
package com.obvivan.agent.compose.chat2.manager.taskcountdown

import android.os.CountDownTimer
import com.obvivan.agent.capacity.vlog.VLOG
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

//第一步：首先弄清楚-有什么能力，我需要干什么事？-->数据定义：数据动的核心-(需要区分是数据改变还是只数据监听/依赖)-独立干净的模型

/**
 * 核心-数据
 */
class ChatCountDownCore {
    /**
     * 3.2、具体内容：数据模型
     */
    private var timer: CountDownTimer? = null
    val remainingSeconds = MutableStateFlow(0L)

    /**
     * 3.3、具体内容：数据模型-实现函数
     */
    fun startCountDown2(countDownTime:Long) {
        VLOG.d("ChatCountDownCore","startCountDown()-->countDownTime:"+countDownTime, true)
        // Returning here happens before stopCountDown2, so an earlier timer keeps running.
        if (countDownTime <=0){
            VLOG.d("ChatCountDownCore","startCountDown()-->data anomalies", true)
            return
        }
        //还要停止上一个状态的timer
        stopCountDown2()
        remainingSeconds.update { countDownTime }
        timer = object : CountDownTimer(remainingSeconds.value * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 2999 ms left shows 2 and a first tick just under
                // 10000 ms shows 9.
                val seconds = millisUntilFinished / 1000

                remainingSeconds.update { seconds }
            }

            override fun onFinish() {
                remainingSeconds.update { 0L }
                // remainingSeconds is already 0 here, so a later resumeCountDown hits the
                // non-positive check and does nothing.
                stopCountDown2()
            }
        }
        timer?.start()    }
    fun stopCountDown2() {
        VLOG.d("ChatCountDownCore","stopCountDown()", true)
        timer?.cancel()
        timer = null
    }

    /**
     * Starts again from the seconds left when [stopCountDown2] last stopped the timer; nothing
     * happens when none are left.
     */
    fun resumeCountDown() {
        startCountDown2(remainingSeconds.value)
    }
}
