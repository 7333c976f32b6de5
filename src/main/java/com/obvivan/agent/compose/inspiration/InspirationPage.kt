/*
 * Shows an image pill button and, while a shared Boolean state is true, a modal bottom sheet that
 * holds a two-screen navigation graph. The button runs a lambda built from
 * SettingsEventActionLambda with that state and the view model's take handler. Dismissing the
 * sheet, or pressing back on the list screen, runs WebViewStateAction with the same state. Inside
 * the sheet, the list route "inspiration_center" leads to a detail screen whose route is the
 * clicked InspirationItem. One InspirationCenterViewModel, resolved through Koin, feeds the list
 * and receives the detail screen's events.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.Image
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.obvivan.agent.R
import com.obvivan.agent.capacity.hybrid.ui.WebViewStateAction
import com.obvivan.agent.base.compose.composableWithAnim
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.chat2.ChatEventForwarder
import com.obvivan.agent.compose.chat2.SettingsEventActionLambda
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun inspirationButton(onStartInspirationCenter: () -> Unit) {
    // clip comes before clickable, so the touch ripple and the background below are both cut to
    // the 30dp rounded shape.
    Row(
        modifier = Modifier.wrapContentSize().clip(RoundedCornerShape(30.dp))
            .clickable(
                onClick = onStartInspirationCenter
            )
            .background(LocalAgentColors.current.sheetBackground),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.btn_lan_sotry),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 11.dp)
                .width(88.dp)
                .height(24.dp)
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.inspirationCenter(
    inspirationPageVisible: MutableState<Boolean>
) {
    // With skipPartiallyExpanded = true the sheet opens straight to full height, with no
    // half-height stop. The state is remembered outside the visibility check, so every opening
    // reuses this one object.
    val sheetState: SheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Throws IllegalStateException during composition if no owner is provided, so the Koin lookup
    // below never runs without one.
    val viewModelStoreOwner: ViewModelStoreOwner =
        LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Passing the owner explicitly ties the view model to that store, so the same instance
    // survives recomposition and the sheet closing and reopening.
    val viewModel: InspirationCenterViewModel = koinViewModel(
        viewModelStoreOwner = viewModelStoreOwner
    )

    val intent: InspirationIntent = viewModel.getIntent()


    // Remembering the method reference gives it a stable identity, so the lambdas keyed on onEvent
    // below are not rebuilt on every recomposition.
    val onEvent = remember(viewModel) { viewModel::take }

    // The sheet is in the composition only while the state is true. Setting it false drops the
    // NavHost and its back stack, so each opening starts again at the list.
    if (inspirationPageVisible.value) {
        ModalBottomSheet(
            onDismissRequest = remember<() -> Unit>(inspirationPageVisible) {
                { WebViewStateAction(inspirationPageVisible, 8).invoke() }
            },
            modifier = Modifier.statusBarsPadding(),
            sheetState = sheetState,
            containerColor = LocalAgentColors.current.sheetBackground,
            content = {
                val navController: NavHostController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = "inspiration_center"
                ) {
                    // This route string must match startDestination above, or the NavHost has no
                    // start screen.
                    composableWithAnim("inspiration_center") {
                        val onClose = remember<() -> Unit>(inspirationPageVisible) {
                            { WebViewStateAction(inspirationPageVisible, 9).invoke() }
                        }
                        // Keyed on navController so the click handler is rebuilt only when the
                        // controller changes.
                        val onNavigate = remember<(InspirationItem) -> Unit>(navController) {
                            { item ->
                                // The click is tracked before navigation starts.
                                val tracker = AgentTracker("case_click")
                                tracker.putParam(item.title, "case_name")
                                tracker.putParam(item.caseType, "case_type")
                                tracker.track()
                                // The item itself is the route, which type-safe Navigation encodes
                                // into the back stack entry's arguments.
                                navController.navigate(item)
                            }
                        }
                        InspirationCenter(
                            model = viewModel,
                            onBack = onClose,
                            onItemClick = onNavigate
                        )
                    }
                    // toRoute decodes a new InspirationItem from the entry's arguments, so the
                    // detail screen gets a rebuilt copy rather than the clicked instance.
                    composableWithAnim<InspirationItem> { backStackEntry ->
                        InspirationDetail(
                            item = backStackEntry.toRoute<InspirationItem>(),
                            onBack = remember<() -> Unit>(navController) {
                                { navController.popBackStack() }
                            },
                            onDoSame = remember(onEvent) { ChatEventForwarder(onEvent, 11) }
                        )
                    }
                }
            }
        )
    }

    // Keyed on both the visibility state and onEvent, so the button's action is rebuilt if either
    // changes.
    val intent3 = remember<() -> Unit>(
        inspirationPageVisible,
        onEvent
    ) { { SettingsEventActionLambda(inspirationPageVisible, onEvent, 2).invoke() } }

    // The button sits in the caller's column below the sheet code. The modal sheet draws in its
    // own window and takes no space in the column.
    inspirationButton(
        onStartInspirationCenter = intent3
    )
}
