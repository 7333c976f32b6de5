/*
 * Scroll requests for the chat list, either to a position with an offset or to the bottom. Each
 * carries a force flag that isForced exposes.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatListScrollState {
    //带位置与偏移的滚动
    data class ScrollToPosition(
        val position: Int,
        val offset: Int,
        val force: Boolean
    ) : ChatListScrollState() {
        override fun isForced(): Boolean = force
    }

    //滚动到底部
    data class ScrollToBottom(
        val offset: Int,
        val animate: Boolean,
        val force: Boolean
    ) : ChatListScrollState() {
        override fun isForced(): Boolean = force

        // animate comes first in hashing and printing, unlike the constructor order
        override fun hashCode(): Int =
            (animate.hashCode() * 31 + offset.hashCode()) * 31 + force.hashCode()

        override fun toString(): String =
            "ScrollToBottom(animate=$animate, offset=$offset, force=$force)"
    }

    /**
     * Subclasses that do not override this report false. Both subclasses here override it to
     * return their force value.
     */
    open fun isForced(): Boolean = false
}
