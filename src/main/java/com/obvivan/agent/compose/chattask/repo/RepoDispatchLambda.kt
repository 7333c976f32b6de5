/*
 * Bundles many small single-argument callbacks into one function class, so that a single instance
 * chosen by index can serve as a message-id key selector, a navigation argument or option builder,
 * a tracking hook, an account update or a string formatter. Most indices cast their untyped
 * argument to the one type they expect and fail with a ClassCastException on anything else.
 * Several indices reuse others by building a fresh instance with a different index, so changing
 * one branch also changes every branch or route that points at it. Any index without its own
 * branch registers the app's screen routes on a NavGraphBuilder.
 */
package com.obvivan.agent.compose.chattask.repo

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import androidx.navigation.navArgument
import com.obvivan.agent.base.compose.SwitchLambda
import com.obvivan.agent.base.compose.composableRoute
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.clarify.ui.ChatClarifyDestination
import com.obvivan.agent.compose.clarify.ui.ComposableSingletons.ClarifyNavsKt.clarifyLambda
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination
import com.obvivan.agent.compose.developer.ui.agentScreen
import com.obvivan.agent.compose.developer.ui.developerScreen
import com.obvivan.agent.compose.developer.ui.markdownScreen
import com.obvivan.agent.compose.developer.ui.emptyScreen
import com.obvivan.agent.compose.developer.ui.planScreen
import com.obvivan.agent.compose.developer.ui.webSearchScreen
import com.obvivan.agent.compose.inspiration.InspirationCenterDisposableResult
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.invite.ui.InviteCodeNavDestination
import com.obvivan.agent.compose.invite.ui.inviteCodeLambda
import com.obvivan.agent.compose.login.ui.LoginNavDestination
import com.obvivan.agent.compose.login.PhoneLoginScreen
import com.obvivan.agent.compose.login.VerifyCodeScreen
import com.obvivan.agent.compose.logincollect.LoginCollectNavDestination
import com.obvivan.agent.compose.logincollect.LoginCollectNavContent
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.main.ui.ComposableSingletonsMainNavKt
import com.obvivan.agent.compose.newuserguide.ui.NewUserGuideNavDestination
import com.obvivan.agent.compose.newuserguide.ui.NewUserGuideContent
import com.obvivan.agent.compose.notice.ui.NoticeNavDestination
import com.obvivan.agent.compose.notice.ui.noticeDetailLambda
import com.obvivan.agent.compose.notice.ui.noticeScreenLambda
import com.obvivan.agent.compose.settings.ui.SettingsNavDestination
import com.obvivan.agent.compose.settings.ui.aboutUsContentLambda
import com.obvivan.agent.compose.settings.ui.accountContentLambda
import com.obvivan.agent.compose.settings.ui.accountLogoffConfirmContentLambda
import com.obvivan.agent.compose.settings.ui.accountLogoffContentLambda
import com.obvivan.agent.compose.settings.ui.backgroundContentLambda
import com.obvivan.agent.compose.settings.ui.settingsBackgroundLambda
import com.obvivan.agent.compose.splash.ui.SplashNavDestination
import com.obvivan.agent.compose.splash.ui.ComposableSingletonsSplashNav
import com.obvivan.agent.compose.suspension.SuspensionLambda
import com.obvivan.agent.compose.suspension.ui.AccountAppealDestination
import com.obvivan.agent.compose.suspension.ui.accountAppealNavLambda
import com.obvivan.agent.compose.userset.ui.UserNameSetNavDestination
import com.obvivan.agent.compose.userset.ui.userNameSetNavLambda
import com.obvivan.agent.compose.vm.ui.VmDeviceNavDestination
import com.obvivan.agent.compose.vm.ui.vmDeviceTakeoverLambda
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing
import com.obvivan.agent.compose.chat2.point.ui.PointNavDestination
import com.obvivan.agent.compose.chat2.point.ui.pointNavLambda
import com.obvivan.agent.compose.chat2.ui.ChatNavDestination
import com.obvivan.agent.compose.chat2.ui.chatCardLinksLambda
import com.obvivan.agent.compose.chat2.ui.chatSettingLambda
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.deepresearch.ui.deepResearchMainLambda
import com.obvivan.agent.compose.deepresearch.ui.deepResearchSettingLambda

/**
 * Shared implementation of several small single-argument lambdas; [index] selects which one runs.
 */
class RepoDispatchLambda(
    val index: Int
) : (Any?) -> Any? {
    /**
     * Every branch returns a value, and branches that only configure or update something return
     * Unit. As a result, the same instance can be cast to any receiver lambda whose argument type
     * matches the cast inside its branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (index) {
        // Unwraps the message id of a task plan message. Indices 0 and 1 differ only in which
        // message class they cast to, so passing the other message type throws.
        0 -> (p1 as TaskPlanMessage).messageId.value

        1 -> (p1 as TaskClarifyMessage).messageId.value

        // Configures the deeplink argument of the deep research route registered at the end of the
        // graph. A String type with an empty default lets the route be opened without that query
        // parameter; the argument then reads as "" instead of failing to match.
        2 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Configures the inspiration_data argument of the deep research route, with the same
        // String type and empty default as index 2.
        3 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Configures the back_entry argument of the deep research route, with the same String type
        // and empty default as index 2.
        4 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Makes the pop-up inclusive, as index 27 does.
        5 -> RepoDispatchLambda(27).invoke(p1)
        // The finish page navigation options: the whole back stack is cleared, as in index 26.
        6 -> RepoDispatchLambda(26).invoke(p1)
        // Formats the processing state with its own toString, so the text depends entirely on
        // WebSearchProcessing.
        7 -> (p1 as WebSearchProcessing).toString()
        // The enter event is tracked on every invocation, before a result with nothing to undo
        // is returned.
        8 -> AgentTracker("enter_inspiration_center").track().run { InspirationCenterDisposableResult() }
        // The enter event is tracked on every invocation, before a result with nothing to undo
        // is returned.
        9 -> AgentTracker("enter_case_detail").track().run { InspirationCenterDisposableResult() }
        // Passes the response to the view model's error helper and returns whatever that helper
        // returns.
        10 -> InspirationCenterViewModel.showNavToNextError(p1 as AgentBaseResponse<*>)
        // Indices 11 to 13 are no-ops. They never cast their argument, so they accept any input,
        // null included.
        11 -> Unit
        12 -> Unit
        13 -> Unit
        // Stores the response's data as the current user. If data is null, an empty UserInfo() is
        // stored instead, which clears the previous values. Data of any other type throws at the
        // cast. Index 15 behaves identically.
        14 -> Unit.apply { AgentAccount.setUserInfo(((p1 as AgentBaseResponse<*>).data as UserInfo?) ?: UserInfo()) }
        15 -> Unit.apply { AgentAccount.setUserInfo(((p1 as AgentBaseResponse<*>).data as UserInfo?) ?: UserInfo()) }
        // Argument builder for deeplink on the main route: String type, default "".
        16 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Argument builder for default_message on the chat route.
        17 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Argument builder for agent_introduction on the chat route.
        18 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Argument builder for back_entry on the chat route.
        19 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Argument builder for default_message on the waiting route.
        20 -> Unit.apply {
            (p1 as NavArgumentBuilder).type = NavType.StringType
            (p1 as NavArgumentBuilder).defaultValue = ""

        }

        // Indices 21 and 23 to 25 are no-ops like 11 to 13.
        21 -> Unit
        // Used for the notice detail message. The type is left unset, so Navigation infers it from
        // the String default. Marking the argument nullable lets a navigation pass null
        // explicitly, while an omitted value still reads as "".
        22 -> Unit.apply {
            (p1 as NavArgumentBuilder).defaultValue = ""
            (p1 as NavArgumentBuilder).nullable = true
        }

        23 -> Unit
        24 -> Unit
        25 -> Unit
        // Builds navigation options that pop up to the destination with id 0 and apply index 27
        // inside that pop, so the target is removed as well.
        26 -> Unit.apply {
            (p1 as NavOptionsBuilder).apply {
                // The cast to a receiver lambda is unchecked. It works only because index 27 casts
                // its single argument to PopUpToBuilder and returns Unit.
                popUpTo(
                    0,
                    RepoDispatchLambda(27) as PopUpToBuilder.() -> Unit
                )
                // Navigating to a destination that is already on top of the stack reuses that
                // entry instead of pushing a second copy.
                launchSingleTop = true
            }
        }

        // The popUpTo target itself is also removed from the back stack, not only the entries
        // above it.
        27 -> Unit.apply { (p1 as PopUpToBuilder).inclusive = true }
        // Joins a map entry as key=value. For example, the entry ("a", 1) gives "a=1", and a null
        // key or value appears as "null".
        28 -> "${(p1 as Map.Entry<*, *>).key}=${(p1 as Map.Entry<*, *>).value}"

        else -> Unit.apply {
            (p1 as NavGraphBuilder).apply {


                // Routes passed with null take no navigation arguments; each one is registered
                // under its destination's route with its own content lambda.
                composableRoute(this, SplashNavDestination.Splash.route, null, ComposableSingletonsSplashNav.splashScreenContent)
                composableRoute(this, LoginCollectNavDestination.LoginCollect.route, null) { LoginCollectNavContent(this, it) }
                composableRoute(this, LoginNavDestination.PhoneLogin.route, null) { PhoneLoginScreen() }
                composableRoute(this, LoginNavDestination.VerifyCode.route, null) { VerifyCodeScreen() }
                // Each {name} placeholder in the query template must match a navArgument of the
                // same name. Because the default is "", the bare route without a query still
                // resolves, with deeplink set to "".
                composableRoute(
                    this,
                    MainNavDestination.Main.route + "?deeplink={deeplink}",
                    listOf(navArgument("deeplink", RepoDispatchLambda(16) as NavArgumentBuilder.() -> Unit)),
                    ComposableSingletonsMainNavKt.lambda1
                )
                // The chat route accepts three optional query values, configured by indices 17 to
                // 19. Any subset of them may be supplied, and omitted ones read as "".
                composableRoute(
                    this,
                    MainNavDestination.Chat.route + "?default_message={default_message}&agent_introduction={agent_introduction}&back_entry={back_entry}",
                    listOf(
                        navArgument("default_message", RepoDispatchLambda(17) as NavArgumentBuilder.() -> Unit),
                        navArgument("agent_introduction", RepoDispatchLambda(18) as NavArgumentBuilder.() -> Unit),
                        navArgument("back_entry", RepoDispatchLambda(19) as NavArgumentBuilder.() -> Unit),
                    ),
                    ComposableSingletonsMainNavKt.lambda2
                )
                // The waiting route has one optional default_message argument, configured by index
                // 20.
                composableRoute(
                    this,
                    MainNavDestination.Waiting.route + "?default_message={default_message}",
                    listOf(navArgument("default_message", RepoDispatchLambda(20) as NavArgumentBuilder.() -> Unit)), ComposableSingletonsMainNavKt.lambda3
                )
                composableRoute(this, NoticeNavDestination.Notice.route, null, noticeScreenLambda)
                // The message argument here can be null or omitted, as set up by index 22.
                composableRoute(
                    this,
                    "${NoticeNavDestination.NoticeDetail.route}?message={message}",
                    listOf(navArgument("message", RepoDispatchLambda(22) as NavArgumentBuilder.() -> Unit)),
                    noticeDetailLambda
                )
                composableRoute(this, PointNavDestination.MinePoint.route, null, pointNavLambda)
                composableRoute(this, SettingsNavDestination.Main.route, null, settingsBackgroundLambda)
                composableRoute(this, SettingsNavDestination.Profile.route, null, backgroundContentLambda)
                composableRoute(this, SettingsNavDestination.Account.route, null, accountContentLambda)
                composableRoute(this, SettingsNavDestination.AboutUs.route, null, aboutUsContentLambda)
                composableRoute(this, SettingsNavDestination.AccountLogoff.route, null, accountLogoffContentLambda)
                composableRoute(this, SettingsNavDestination.AccountLogoffConfirm.route, null, accountLogoffConfirmContentLambda)
                composableRoute(this, VmDeviceNavDestination.Takeover.route, null, vmDeviceTakeoverLambda)
                composableRoute(this, ChatClarifyDestination.ClarifyScreen.route, null, clarifyLambda)
                // The argument builder comes from SwitchLambda, not from this class, so
                // renumbering indices here does not affect this route.
                composableRoute(
                    this,
                    ChatNavDestination.ChatSetting.route + "?default_message={default_message}",
                    listOf(
                        navArgument("default_message", SwitchLambda(22) as NavArgumentBuilder.() -> Unit)
                    ),
                    chatSettingLambda
                )
                // All three argument builders are SwitchLambda instances at indices 23 to 25.
                // These are a different class from this one's no-op indices 23 to 25.
                composableRoute(
                    this,
                    ChatNavDestination.ChatCardLinks.route + "?conversation_id={conversation_id}&message_id={message_id}&source={source}",
                    listOf(
                        navArgument("conversation_id", SwitchLambda(23) as NavArgumentBuilder.() -> Unit),
                        navArgument("message_id", SwitchLambda(24) as NavArgumentBuilder.() -> Unit),
                        navArgument("source", SwitchLambda(25) as NavArgumentBuilder.() -> Unit),
                    ),
                    chatCardLinksLambda
                )
                composableRoute(this, InviteCodeNavDestination.InviteCode.route, null, inviteCodeLambda)



                composableRoute(this, UserNameSetNavDestination.UserNameSet.route, null, userNameSetNavLambda)
                composableRoute(this, NewUserGuideNavDestination.NewUserGuide.route, null) { NewUserGuideContent(it) }
                // The default_message argument of the appeal route is configured by
                // SuspensionLambda index 1, another class.
                composableRoute(
                    this,
                    AccountAppealDestination.AccountAppeal.route + "?default_message={default_message}",
                    listOf(
                        navArgument("default_message", SuspensionLambda(1) as NavArgumentBuilder.() -> Unit),
                    ),
                    accountAppealNavLambda
                )

                // The deep research main route takes three optional query values, configured by
                // indices 2 to 4 of this class.
                composableRoute(
                    this,
                    "${DeepResearchNavDestination.Main.route}?deeplink={deeplink}&inspiration_data={inspiration_data}&back_entry={back_entry}",
                    listOf(
                        navArgument("deeplink", RepoDispatchLambda(2) as NavArgumentBuilder.() -> Unit),
                        navArgument("inspiration_data", RepoDispatchLambda(3) as NavArgumentBuilder.() -> Unit),
                        navArgument("back_entry", RepoDispatchLambda(4) as NavArgumentBuilder.() -> Unit),
                    ),
                    deepResearchMainLambda
                )
                composableRoute(this, DeepResearchNavDestination.Setting.route, null, deepResearchSettingLambda)

                // Developer screens are added to the graph only in the debug environment.
                // Elsewhere no destination matches their routes, so navigating to them fails.
                if (AgentEnvConfig.isDebugEnv()) {
                    composableRoute(this, DeveloperNavDestination.Developer.route, null, developerScreen)
                    composableRoute(this, DeveloperNavDestination.DeveloperMarkdown.route, null, markdownScreen)
                    composableRoute(this, DeveloperNavDestination.DeveloperPager.route, null, emptyScreen)
                    composableRoute(this, DeveloperNavDestination.DeveloperWebSearch.route, null, webSearchScreen)
                    composableRoute(this, DeveloperNavDestination.DeveloperPlan.route, null, planScreen)
                    composableRoute(this, DeveloperNavDestination.DeveloperAgent.route, null, agentScreen)
                }
            }
        }
    }
}
