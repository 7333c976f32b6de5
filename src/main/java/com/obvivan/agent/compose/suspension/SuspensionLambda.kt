/*
 * Turns a fixed integer case, chosen once at construction, into one of many unrelated actions
 * behind a single function from Any? to Any?. The actions are drawing a gradient circle,
 * registering Koin factories and scopes, configuring HTTP clients and navigation builders, showing
 * toasts for server responses, building a loading view, and testing characters for cookie dates.
 * Each branch casts p1 to the type it needs, so a call whose argument does not match the
 * instance's case throws a cast exception. Nothing is shared between calls, so instances can be
 * reused freely.
 */
package com.obvivan.agent.compose.suspension

import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchViewModel
import com.obvivan.agent.compose.invite.api.InviteCodeApiPresenter
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.viewmodel.LoginIntent
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginViewModel
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeViewModel
import com.obvivan.agent.compose.logincollect.viewmodel.LoginCollectViewModel
import io.ktor.client.plugins.defaultTransformers
import io.ktor.utils.io.InternalAPI
import io.ktor.util.internal.LockFreeLinkedListHead

/**
 * Holds several small lambdas in one class; [caseId] selects which one [invoke] runs.
 */
class SuspensionLambda(private val caseId: Int) : (Any?) -> Any? {
    /**
     * Lets the body call Ktor declarations marked InternalAPI without a compile error.
     */
    @OptIn(InternalAPI::class)
    override fun invoke(p1: Any?): Any? {
        // The case constants are distinct, so branch order does not change which one runs; only
        // the final else catches unlisted values.
        when (caseId) {
            0 -> {
                val scope = p1 as androidx.compose.ui.graphics.drawscope.DrawScope
                // The circle is centred on the top edge while the gradient is centred 160 above
                // it, both with radius 350. With a width of 1080, the circle sits at (540, 0) and
                // the gradient at (540, -160). So the top-centre pixel is already 160/350, about
                // 46%, toward transparent, and the colour is gone 190 below the top edge.
                scope.drawCircle(
                    brush = androidx.compose.ui.graphics.Brush.radialGradient(
                        colors = listOf(
                            androidx.compose.ui.graphics.Color(0xFFFB7B48),
                            androidx.compose.ui.graphics.Color.Transparent
                        ),
                        center = androidx.compose.ui.geometry.Offset(scope.size.width / 2, -160f),
                        radius = 350f
                    ),
                    radius = 350f,
                    center = androidx.compose.ui.geometry.Offset(scope.size.width / 2, 0f)
                )
                return Unit
            }
            17 -> {
                (p1 as org.koin.dsl.ScopeDSL).apply {
                    // Scoped means one DeepResearchIntent per scope instance of the receiving
                    // scope, not one per lookup.
                    scoped { DeepResearchIntent() }
                }
                return Unit
            }
            20 -> {
                (p1 as org.koin.dsl.ScopeDSL).apply {
                    scoped { LoginIntent() }
                }
                return Unit
            }
            27 -> {
                // Builds a new empty list head on every call, ignoring p1.
                return LockFreeLinkedListHead()
            }
            21 -> {
                (p1 as io.ktor.client.HttpClient).apply {
                    // Installs Ktor's default request and response transformers on the given
                    // client.
                    defaultTransformers()
                }
                return Unit
            }
            22, 23 -> {
                return Unit
            }
            10 -> {
                val scope = p1 as androidx.compose.ui.graphics.drawscope.DrawScope
                return Unit
            }
            9 -> {
                // Returns the argument unchanged; it throws if p1 is null or not an Int.
                return p1 as Int
            }
            14 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                // Shows the server message whatever the response code. Cases 13, 11, 4 and 3 do
                // the same.
                com.obvivan.agent.util.ToastViewUtils.showToast(6, response.message)
                return Unit
            }
            13 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                com.obvivan.agent.util.ToastViewUtils.showToast(6, response.message)
                return Unit
            }
            12 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                // A code of 0 is taken as success and shows a fixed confirmation text. Any other
                // code shows the server's message instead.
                if (response.code != 0) {
                    com.obvivan.agent.util.ToastViewUtils.showToast(6, response.message)
                } else {
                    com.obvivan.agent.util.ToastViewUtils.showToast(6, "已开启通知")
                }
                return Unit
            }
            11 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                com.obvivan.agent.util.ToastViewUtils.showToast(6, response.message)
                return Unit
            }
            8 -> {
                return Unit
            }
            7 -> {
                val context = p1 as android.content.Context
                // Creates a new loading view bound to the caller's context on each call.
                return com.obvivan.agent.view.AgentLoadingView(context)
            }
            6 -> {
                return Unit
            }
            5 -> {
                return Unit
            }
            4 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                com.obvivan.agent.util.ToastViewUtils.showToast(6, response.message)
                return Unit
            }
            3 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                com.obvivan.agent.util.ToastViewUtils.showToast(6, response.message)
                return Unit
            }
            2 -> {
                val response = p1 as com.obvivan.agent.capacity.ktor.AgentBaseResponse<*>
                // Only a successful response shows a toast, with text taken from app resources
                // rather than from the response. A failure shows nothing.
                if (response.isSuccess()) {
                    com.obvivan.agent.util.ToastViewUtils.showToast(6, com.obvivan.agent.tools.KlCore.getAppContext().getString(com.obvivan.agent.R.string.submit_success))
                }
                return Unit
            }
            1 -> {
                (p1 as androidx.navigation.NavArgumentBuilder).apply {
                    // A String argument whose default of "" lets navigation to the route omit it.
                    type = androidx.navigation.NavType.StringType
                    defaultValue = ""
                }
                return Unit
            }
            26 -> {
                // Ignores p1 and always answers true.
                return true
            }
            25 -> {
                return Unit
            }
            24 -> {
                (p1 as okhttp3.OkHttpClient.Builder).apply {
                    // Neither HTTP nor HTTPS redirects are followed, so 3xx responses reach the
                    // caller as they are. Retrying after a connection failure stays enabled.
                    followRedirects(false)
                    followSslRedirects(false)
                    retryOnConnectionFailure(true)
                }
                return Unit
            }
            19 -> {
                (p1 as org.koin.core.module.Module).apply {
                    // A factory builds a new instance on every resolution. Each get() resolves a
                    // constructor dependency from the same Koin graph, so those types must be
                    // registered or resolution fails at runtime.
                    factory { LoginApiPresenter() }
                    factory { InviteCodeApiPresenter() }
                    factory { LoginCollectViewModel(get(), get()) }
                    factory { PhoneLoginViewModel(get(), get()) }
                    factory { VerifyCodeViewModel(get(), get()) }
                    factory { ProfileSetViewModel() }
                    // Declares the login scope under its qualifier with one LoginIntent per scope
                    // instance, the same binding case 20 adds to a scope DSL.
                    scope(com.obvivan.agent.compose.login.di.scopeQualifier) {
                        scoped { LoginIntent() }
                    }
                }
                return Unit
            }
            18 -> {
                (p1 as org.koin.core.module.Module).apply {
                    // DeveloperViewModel takes two dependencies resolved through get(); the other
                    // four are built without any.
                    factory { DeveloperViewModel(get(), get()) }
                    factory { DeveloperMarkdownViewModel() }
                    factory { DeveloperWebSearchViewModel() }
                    factory { DeveloperPlanViewModel() }
                    factory { DeveloperAgentViewModel() }
                }
                return Unit
            }
            16 -> {
                (p1 as org.koin.core.module.Module).apply {
                    factory { DeepResearchViewModel() }
                    factory { DeepResearchSettingViewModel() }
                    // Only the voice input model pulls a dependency from the graph.
                    factory { DeepResearchVoiceInputViewModel(get()) }
                    scope(com.obvivan.agent.compose.deepresearch.di.scopeQualifier) {
                        scoped { DeepResearchIntent() }
                    }
                }
                return Unit
            }
            15 -> {
                (p1 as androidx.navigation.NavOptionsBuilder).apply {
                    // Removes every destination above Main from the back stack and keeps Main
                    // itself, since inclusive is not set.
                    popUpTo(com.obvivan.agent.compose.main.ui.MainNavDestination.Main.route)
                    // Stops a second copy of the target destination being stacked when it is
                    // already on top.
                    launchSingleTop = true
                }
                return Unit
            }
            28 -> {
                // Cookie date delimiter: tab, and the printable ASCII that is neither a letter, a
                // digit nor ':'.
                val ch = p1 as Char
                return ch == '\t' || ch in ' '..'/' || ch in ';'..'@' || ch in '['..'`' || ch in '{'..'~'
            }
            else -> {
                // Any caseId not listed above, including negative ones, lands here and requires p1
                // to be a Char: a cookie date non-delimiter (controls other than tab, digits, ':',
                // letters and 0x7f to 0xff).
                val ch = p1 as Char
                return ch in '\u0000'..'\u0008' || ch in '\u000a'..'\u001f' || ch in '0'..'9' ||
                    ch == ':' || ch in 'a'..'z' || ch in 'A'..'Z' || ch in '\u007f'..'\u00ff'
            }
        }
    }
    
}
