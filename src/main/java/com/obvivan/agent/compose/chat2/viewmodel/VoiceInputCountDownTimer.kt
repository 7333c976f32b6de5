/*
 * Counts down MAX_VOICE_INPUT_DURATION seconds in one-second ticks, writing the formatted
 * remaining time into the view model's countdown text while the owning coroutine is active. When
 * it finishes, it clears that text and completes the deferred that triggers the timeout.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import android.os.CountDownTimer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

class VoiceInputCountDownTimer(private val scope: CoroutineScope, private val viewModel: ChatVoiceInputViewModel, private val deferred: CompletableDeferred<Unit>)
    : CountDownTimer(1000L * ChatVoiceInputViewModel.MAX_VOICE_INPUT_DURATION, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // The timer itself is never cancelled, so this check stops tick updates once the job is
        // cancelled.
        if (scope.coroutineContext.job.isActive) {
            viewModel.intent.recordCountDown.value =
                viewModel.recordCountDownTransform(millisUntilFinished.toInt() / 1000)
        }
    }

    override fun onFinish() {
        viewModel.intent.recordCountDown.value = ""
        deferred.complete(Unit)
    }
}
