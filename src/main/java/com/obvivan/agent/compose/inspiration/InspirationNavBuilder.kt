/*
 * Adds two animated destinations to a navigation graph: a string-routed inspiration center and a
 * detail screen whose route is an InspirationItem object. A click in the center navigates using
 * the clicked value. The detail screen rebuilds its item from the back stack entry. Back actions
 * on both screens pop the controller's stack.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.obvivan.agent.base.compose.composableWithAnim
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import kotlin.reflect.KFunction

/**
 * Registers the inspiration center route and the typed [InspirationItem] detail destination.
 */
class InspirationNavBuilder(
    private val viewModel: InspirationCenterViewModel,
    private val state: MutableState<IntSize>,
    private val navController: NavHostController,
    private val refreshAction: KFunction<Unit>,
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(builder: NavGraphBuilder) {
        // The click value goes to navigate unchanged, so it must be a route this graph knows, such
        // as the InspirationItem destination below.
        builder.composableWithAnim(route = "inspiration_center") {
            InspirationCenter(
                model = viewModel,
                onBack = { navController.popBackStack() },
                onItemClick = { navController.navigate(it) },
            )
        }
        // refreshAction is invoked by reflection with no arguments, so the referenced function
        // must take none.
        builder.composableWithAnim<InspirationItem> { backStackEntry ->
            // Only the detail screen receives refreshAction, run on "do same".
            InspirationDetail(
                item = backStackEntry.toRoute<InspirationItem>(),
                onBack = { navController.popBackStack() },
                onDoSame = { refreshAction.call() },
            )
        }
    }
}
