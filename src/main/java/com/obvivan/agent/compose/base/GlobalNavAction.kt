/*
 * Models the requests GlobalNavController stores: a destination with query params and options, a
 * back request, or a deep link; the magic numbers keep repeated requests from comparing equal.
 */
package com.obvivan.agent.compose.base

import androidx.navigation.NavOptions
import androidx.navigation.Navigator

sealed class GlobalNavAction {
    data class NavTo(
        val destination: BaseNavDestination,
        val queryParams: Map<String, Any?>,
        val navOptions: NavOptions? = null,
        val navigatorExtras: Navigator.Extras? = null,
    ) : GlobalNavAction()

    /**
     * 每次返回请求携带递增的 magicNumber，使连续的返回请求彼此不相等。
     */
    data class PopBack(val magicNumber: Long) : GlobalNavAction()

    /**
     * Like PopBack, opening the same link twice yields unequal values when magicNumber differs.
     */
    data class DeepLink(val deeplink: String, val magicNumber: Long) : GlobalNavAction()
}
