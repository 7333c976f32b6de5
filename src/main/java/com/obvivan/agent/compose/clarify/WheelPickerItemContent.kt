/*
 * Private composable for one lazy-list item, given its LazyItemScope and index.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun WheelPickerItemContent(scope: LazyItemScope, idx: Int) {
}
