/*
 * Describes a page's load state; only Loading reports isLoading as true.
 */
package com.obvivan.agent.compose.chat2.point.viewmodel

interface PageState {
    val isLoading: Boolean

    object Loading : PageState {
        override val isLoading: Boolean
            get() = true
    }

    object Success : PageState {
        override val isLoading: Boolean
            get() = false
    }

    /**
     * Failure is a class, not an object, so each instance is distinct and equality compares
     * identity.
     */
    class Failure : PageState {
        override val isLoading: Boolean
            get() = false
    }
}
