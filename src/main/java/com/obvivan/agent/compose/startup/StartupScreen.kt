/*
 * Hosts the app's navigation graph, which starts at the splash route, and routes global navigation
 * and account-status events into it. StartupScreen builds the NavHostController and hands it to
 * GlobalRouter. GlobalRouter collects two kinds of input from the Koin-provided
 * GlobalNavController: deep links, and a snapshot-backed pending action. It turns each into a call
 * on that controller. CheckAccountSuspensionStatus reads AppAccount's dialog state on each
 * composition and either shows the suspension dialog or navigates to the appeal screen.
 */
package com.obvivan.agent.compose.startup

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first

import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.router.AgentPageRouter
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.GlobalNavAction
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chattask.repo.RepoDispatchLambda
import com.obvivan.agent.compose.login.ui.LocalLoginNav
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.splash.ui.SplashNavDestination
import com.obvivan.agent.compose.suspension.AccountSuspensionDialog
import com.obvivan.agent.compose.suspension.ui.AccountAppealDestination
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionViewModel
import com.obvivan.agent.compose.userguide.ui.localNavAction
import com.obvivan.agent.compose.userguide.ui.localNavDestination
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel
import com.obvivan.agent.util.ToastViewUtils

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun StartupScreen(
    profileSetViewModel: ProfileSetViewModel,
    userGuideViewModel: UserGuideViewModel,
    settingsViewModel: SettingsViewModel
) {

    // rememberNavController keeps one controller across recompositions, and that same instance is
    // shared by the NavHost and GlobalRouter.
    val navHostController = rememberNavController()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The provider wraps the NavHost, so every destination built inside it can read these
        // three view models through the composition locals.
        CompositionLocalProvider(
            LocalLoginNav provides profileSetViewModel,
            localNavAction provides userGuideViewModel,
            localNavDestination provides settingsViewModel
        ) {
            // The start destination is the splash route. The route list is RepoDispatchLambda's
            // builder branch (any index past its small lambdas).
            @Suppress("UNCHECKED_CAST")
            NavHost(
                navHostController,
                SplashNavDestination.Splash.route,
                builder = RepoDispatchLambda(29) as NavGraphBuilder.() -> Unit
            )
            // GlobalRouter gets the same controller, so actions posted to GlobalNavController move
            // this NavHost and no other.
            GlobalRouter(navHostController)
            // Composed inside the same Box after the NavHost, so the suspension dialog is drawn
            // over the current screen.
            CheckAccountSuspensionStatus()
        }
    }

}

@Composable
fun GlobalRouter(navHostController: NavHostController) {

    val globalNavController = koinInject<GlobalNavController>()
    val agentPageRouter = koinInject<AgentPageRouter>()

    // LaunchedEffect(Unit) starts the collector once when GlobalRouter enters composition and
    // cancels it when GlobalRouter leaves.
    LaunchedEffect(Unit) {
        // A deep link or push link waits until Main is on the back stack (past splash and login),
        // then opens its screen once: the replay is dropped so a new composition does not open it again.
        globalNavController.deeplinks.collect { link ->
            navHostController.currentBackStack.first { stack ->
                stack.any { it.destination.route?.substringBefore('?') == MainNavDestination.Main.route }
            }
            // Routes are cut at '?' before comparing, so an entry like Main.route + "?tab=1" still
            // counts as Main. The link is opened only after first returns, which is once Main
            // appears.
            agentPageRouter.openDeepLink(link)
            globalNavController.hotDeeplinks.resetReplayCache()
        }
    }

    // snapshotFlow emits the current pendingAction and then each change to it, skipping values
    // equal to the previous one.
    LaunchedEffect(Unit) {
        snapshotFlow { globalNavController.pendingAction.value }
            .collect { navAction ->
                VLOG.d("StartupScreen", "catch globalNavAction: $navAction")
                // The action is read again from the controller, not taken from the emitted value
                when (val currentAction = globalNavController.pendingAction.value) {
                    is GlobalNavAction.NavTo -> {
                        // Example: route "detail" with queryParams {id=5, src=push} builds
                        // "detail?id=5&src=push". Keys and values are inserted as they are.
                        val routeWithParams = buildString {
                            append(currentAction.destination.route)
                            // With empty queryParams the bare route is used and no "?" is added.
                            if (currentAction.queryParams.isNotEmpty()) {
                                append("?")
                                append(currentAction.queryParams.entries.joinToString("&") { "${it.key}=${it.value}" })
                            }
                        }
                        // A navigation failure, such as a route missing from the graph, is
                        // swallowed in non-debug builds. In debug builds it shows a toast, prints
                        // the stack, and is rethrown as a new Exception.
                        runCatching {
                            navHostController.navigate(routeWithParams, currentAction.navOptions)
                        }.onFailure {
                            if (AgentEnvConfig.isDebugEnv()) {
                                ToastViewUtils.showToast(Log.ERROR, it.message ?: "Unknown error")
                                it.printStackTrace()
                                throw Exception(it.message ?: "Unknown error")
                            }
                        }
                    }

                    is GlobalNavAction.PopBack -> {
                        // When Main is the top destination, the pop is skipped, so the back button
                        // cannot leave Main this way.
                        val currentRoute = navHostController.currentBackStackEntry?.destination?.route
                        if (currentRoute != MainNavDestination.Main.route) {
                            runCatching {
                                // popBackStack reports an empty stack by returning false, so only
                                // exceptions reach onFailure.
                                navHostController.popBackStack()
                            }.onFailure {
                                if (AgentEnvConfig.isDebugEnv()) {
                                    ToastViewUtils.showToast(Log.ERROR, it.message ?: "Unknown error")
                                    it.printStackTrace()
                                    throw Exception(it.message ?: "Unknown error")
                                }
                            }

                        }
                    }

                    is GlobalNavAction.DeepLink -> {

                    }

                    else -> {

                    }
                }
            }
    }
}

@Composable
fun CheckAccountSuspensionStatus() {
    // Reading these state values during composition subscribes this function, so it re-runs when
    // they change.
    val dialogState = AppAccount.dialogInfo
    val globalNavController = koinInject<GlobalNavController>()
    // Comparing with true treats null as false. The suspension dialog takes precedence, and the
    // appeal check runs only when suspension is not shown.
    if (dialogState.value.isShowAccountSuspension.value == true) {
        val content = dialogState.value.accountSuspensionContent.value
        // koinViewModel resolves the view model for the current ViewModelStoreOwner, so
        // recompositions reuse the same instance.
        var accountSuspensionViewModel = koinViewModel<AccountSuspensionViewModel>()
        AccountSuspensionDialog(content, accountSuspensionViewModel)
    } else if (dialogState.value.isShowAccountAppeal.value == true) {
        val content = dialogState.value.accountAppealContent.value
        // The appeal content is passed under the "default_message" argument key.
        globalNavController.navigate(
            destination = AccountAppealDestination.AccountAppeal,
            args = mapOf("default_message" to content)
        )
    }
}
