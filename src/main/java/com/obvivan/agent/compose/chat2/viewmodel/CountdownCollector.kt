/*
 * Maps each remaining-seconds value onto view-model state: 900 opens the extend dialog, 1 to 30
 * shows the downgrade countdown, and 1 requests the downgrade and hides it.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** 倒计时剩余秒数变化，驱动 UI 及降级 */
internal class CountdownCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // The Number cast accepts both Int and Long emissions.
    val remaining = (value as Number).toLong()

    viewModel.intent.vmReleaseCountdown.intValue = remaining.toInt()

    when {
      // The match is exact, so if the 900 tick is skipped the dialog never opens.
      remaining == 900L -> {
        viewModel.intent.showExtendDurationDialog.value = true
      }
      remaining > 0 && remaining <= 30L -> {
        viewModel.intent.downgradeCountdownVisible.value = true
        // Values of 0 or below fall to else and leave every flag unchanged.
        if (remaining == 1L) {
          viewModel.take(ChatEvents.RequestDowngradeVmEvent)
          viewModel.intent.downgradeCountdownVisible.value = false
          viewModel.intent.vmPrepareDowngrade.value = false
        }
      }
      else -> Unit
    }
  }
}
