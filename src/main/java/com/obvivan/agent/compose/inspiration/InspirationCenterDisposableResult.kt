/*
 * Gives a DisposableEffect a result whose dispose step performs no work.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.runtime.DisposableEffectResult

class InspirationCenterDisposableResult : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release
    }
}
