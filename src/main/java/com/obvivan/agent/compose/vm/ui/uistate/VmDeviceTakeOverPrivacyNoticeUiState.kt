/*
 * Pairs a visibility flag with an optional PrivacyNotice; visible does not guarantee a non-null
 * notice.
 */
package com.obvivan.agent.compose.vm.ui.uistate

import com.obvivan.agent.bean.PrivacyNotice

data class VmDeviceTakeOverPrivacyNoticeUiState(
    val visible: Boolean,
    val privacyNotice: PrivacyNotice?
)
