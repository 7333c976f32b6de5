/*
 * Wraps a payload and an integer kind as a zero-argument function, so that one class can stand in
 * for many small lambdas. Each call to invoke casts the payload to the type its kind expects and
 * runs that case's body. Bodies include getting or creating a Koin scope, closing a scope,
 * building a Coil memory cache, building IO coroutine scopes, and mapping task and action data to
 * display values. The class keeps no state of its own beyond the two constructor fields, so
 * repeated invocations rerun the chosen body each time.
 */
package lambdas

import org.koin.android.ext.android.getKoin
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName

/**
 * Runs one of several zero-argument lambda bodies, selected by [kind], against [payload].
 */
class DispatchingThunk(@JvmField val payload: Any, @JvmField val kind: Int) : () -> Any? {
    /**
     * Every branch casts payload unchecked, so a payload whose type does not match its kind throws
     * ClassCastException at call time rather than at construction.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val service = payload as org.koin.android.scope.ScopeService
                val koin = service.getKoin()
                val scopeId = service.getScopeId()
                // Get-or-create: the scope is looked up by the service's scope id first, and a new
                // one is created only when none exists, so repeated calls for the same service
                // yield the scope already registered.
                var scope = koin.getScopeOrNull(scopeId)
                if (scope == null) {
                    // The new scope is created with the service's id and name, and the service
                    // itself is passed as the scope's source object.
                    scope = koin.createScope(
                        service.getScopeId(),
                        service.getScopeName(),
                        service,
                    )
                }
                return scope
            }
            1 -> {
                val thisScope = payload as org.koin.core.scope.Scope
                // Closing runs in a fixed order: each element of h gets onScopeClose with this
                // scope before h is emptied, so callbacks still see the scope's fields before j, g
                // and i are reset.
                thisScope.e.a.a("|- (-) Scope - id:'" + thisScope.id + "'")
                thisScope.h.forEach { callback -> callback.onScopeClose(thisScope) }
                thisScope.h.clear()
                thisScope.j = true
                thisScope.g = null
                thisScope.i?.get()?.clear()
                thisScope.i = null
                // The scope is handed to the registry's a only after its own fields are reset.
                thisScope.e.scopeRegistry.a(thisScope)
                return Unit
            }
            2 -> return androidx.activity.result.ActivityResultCallerLauncher.a(payload as androidx.activity.result.ActivityResultCallerLauncher)
            3 -> return androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.d(payload as androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode)
            4 -> return androidx.compose.foundation.text.modifiers.TextStringSimpleNode.a(payload as androidx.compose.foundation.text.modifiers.TextStringSimpleNode)
            5 -> return androidx.compose.material.ripple.AndroidRippleIndicationInstance.b(payload as androidx.compose.material.ripple.AndroidRippleIndicationInstance)
            6 -> return androidx.compose.material.ripple.AndroidRippleNode.a(payload as androidx.compose.material.ripple.AndroidRippleNode)
            7 -> return androidx.compose.runtime.snapshots.SnapshotStateObserver.b(payload as androidx.compose.runtime.snapshots.SnapshotStateObserver)
            8 -> return androidx.navigation.NavBackStackEntry.a(payload as androidx.navigation.NavBackStackEntry)
            9 -> return androidx.navigation.fragment.NavHostFragment.d(payload as androidx.navigation.fragment.NavHostFragment)
            10 -> return androidx.savedstate.SavedStateRegistryController.create(payload as androidx.savedstate.SavedStateRegistryOwner)
            11 -> {
                val clock = payload as app.cash.molecule.GatedFrameClock
                // Nothing is sent unless clock.b is true; trySend does not suspend, so invoke
                // returns at once whether or not the send succeeds.
                if (clock.b) {
                    kotlinx.coroutines.channels.ChannelResult.c(clock.a.trySend(kotlin.Unit))
                }
                return Unit
            }
            12 -> return kotlin.collections.CollectionsKt.N(payload as kotlin.Pair<*, *>)
            13 -> {
                val builder = coil3.memory.MemoryCache.Builder()
                val context = (payload as coil3.ImageLoader.Builder).a
                // The size fraction defaults to 0.2 and drops to 0.15 on a device reporting low
                // RAM; if reading the ActivityManager throws, the default 0.2 stands.
                var percent = 0.2
                try {
                    if (androidx.core.content.ContextCompat.getSystemService(context, android.app.ActivityManager::class.java)!!.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                    // Keep the default percentage when the memory class cannot be read.
                }
                // Only fractions from 0.0 to 1.0 inclusive are accepted before the factory is
                // stored.
                if (percent !in 0.0..1.0) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                // The factory receives the fraction and the context, and the byte size comes from
                // invoking it.
                builder.maxSizeBytesFactory = coil3.memory.a_2(percent, context)
                val weakMemoryCache = coil3.memory.RealWeakMemoryCache()
                val maxSizeBytesFactory = builder.maxSizeBytesFactory
                    ?: throw IllegalStateException("maxSizeBytesFactory == null")
                val maxSize = maxSizeBytesFactory.invoke()
                // A positive size, for example any nonzero budget from 0.15 of memory, gives a
                // strong cache of that size; zero or less gives the empty strong cache. Both wrap
                // the same weak cache, which is also passed to RealMemoryCache.
                return coil3.memory.RealMemoryCache(
                    strongMemoryCache = if (maxSize > 0) coil3.memory.RealStrongMemoryCache(maxSize, weakMemoryCache) else coil3.memory.EmptyStrongMemoryCache(weakMemoryCache),
                    weakMemoryCache = weakMemoryCache,
                )
            }
            14 -> return (payload as coil3.RealImageLoader).a.d.value
            15 -> return com.qiyukf.unicorn.widget.foldtextview.a_2(payload as com.obvivan.agent.capacity.hybrid.issues.AndroidBug5497Handler, 1)
            16 -> return com.obvivan.agent.compose.base.BaseViewModel.createLazyValue(payload as com.obvivan.agent.compose.base.BaseViewModel)
            17 -> {
                val taskStep = payload as com.obvivan.agent.compose.chattask.data.TaskPlanItem
                // Processing maps to Processing; Skip, Done and Error all map to Success; any
                // other plan state maps to Idle.
                when (taskStep.planState.value) {
                    com.obvivan.agent.compose.chattask.data.PlanType.Processing -> return com.obvivan.agent.compose.chat2.ui.TaskStepState.Processing
                    com.obvivan.agent.compose.chattask.data.PlanType.Skip, com.obvivan.agent.compose.chattask.data.PlanType.Done, com.obvivan.agent.compose.chattask.data.PlanType.Error -> return com.obvivan.agent.compose.chat2.ui.TaskStepState.Success
                    else -> return com.obvivan.agent.compose.chat2.ui.TaskStepState.Idle
                }
            }
            18 -> {
                val actionType = payload as com.obvivan.agent.compose.chattask.data.ActionType
                // Each action type yields a pair of a resource id and a label; a type not listed
                // falls to the last branch with the label "Default".
                return when {
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Launch ->
                        Pair(2131231263, "Launch")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Home ->
                        Pair(2131231263, "主页")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Back ->
                        Pair(2131231261, "返回")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Tap ->
                        Pair(2131231263, "点击")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.LongPress ->
                        Pair(2131231269, "长按")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Type ->
                        Pair(2131231274, "输入")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Swipe ->
                        Pair(2131231272, "滑动")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.CallAPI ->
                        Pair(2131231262, "滚动")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Interact ->
                        Pair(2131231267, "等待交互")
                    actionType == com.obvivan.agent.compose.chattask.data.ActionType.Takeover ->
                        Pair(2131231273, "等待接管")
                    else ->
                        Pair(2131231273, "Default")
                }
            }
            19 -> {
                val titleBar = payload as com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarUiState
                // takeIf drops a hidden workspace, so the result is true only when the workspace
                // is visible and both its name and id are non-null.
                val ws = titleBar.workspace.takeIf { w -> w.visible }
                return ws != null && ws.name != null && ws.id != null
            }
            // A fresh Job gives the scope its own job, Dispatchers.IO runs its coroutines, and a
            // handler built from the payload service is added to the same context.
            20 -> return kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Job().plus(kotlinx.coroutines.Dispatchers.IO).plus(com.obvivan.agent.compose.chat2.service.ChatOnSiteServiceScopeHandler(payload as com.obvivan.agent.compose.chat2.service.ChatOnSiteService)))
            21 -> return com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel.createLazyValue(payload as com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel)
            // Built like the previous branch, with a Job, Dispatchers.IO and a handler built from
            // the websocket client.
            22 -> return kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Job().plus(kotlinx.coroutines.Dispatchers.IO).plus(com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClientScopeHandler(payload as com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient)))
            // Built the same way again, here with a handler built from the send presenter.
            23 -> return kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Job().plus(kotlinx.coroutines.Dispatchers.IO).plus(com.obvivan.agent.compose.chat2.websocket.ChatWebsocketSendPresenterScopeHandler(payload as com.obvivan.agent.compose.chat2.websocket.ChatWebsocketSendPresenter)))
            24 -> {
                val state = payload as androidx.compose.foundation.lazy.LazyListState
                // Both values are read in one invocation and returned together, so the caller gets
                // the first visible index alongside the visible items list from the same read.
                return Pair(
                    state.firstVisibleItemIndex,
                    state.layoutInfo.visibleItemsInfo,
                )
            }
            25 -> return com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel.createLazyValue(payload as com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel)
            26 -> {
                (payload as androidx.navigation.NavHostController).popBackStack()
                return Unit
            }
            27 -> {
                val info = payload as com.obvivan.agent.compose.main.data.ConfInfo
                // DeepResearch selects the first resource id, and every other conf type selects
                // the second.
                return if (info.typeToConfType() == com.obvivan.agent.compose.main.data.ConfType.DeepResearch) {
                    2131231290
                } else {
                    2131231291
                }
            }
            28 -> return com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel.createLazyValue(payload as com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel)
            else -> {
                (payload as kotlinx.coroutines.CompletableDeferred<kotlin.Unit>).complete(kotlin.Unit)
                // Every kind outside 0 to 28, including negative values, reaches this branch and
                // completes the payload deferred with Unit.
                return Unit
            }
        }
    }
}
