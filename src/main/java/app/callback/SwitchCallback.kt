/*
 * Runs one of many unrelated actions as a single Function1, picked by the integer kind fixed at
 * construction. target is the captured receiver and p1 is the argument of each call. Each branch
 * casts target and p1 to the types it needs, so pairing a kind with the wrong objects fails with
 * ClassCastException only when the callback runs. Branches that compute a value return it
 * directly; the rest fall through to return Unit. Any kind outside 0 through 28 closes target as
 * an HttpClientEngine.
 */
package app.callback

import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.contextmenu.ContextMenuGestures_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.toSize
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.fragment.FragmentNavigator
import coil3.disk.DiskLruCache
import com.obvivan.agent.R
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.markdown.compose.extendedspans.ExtendedSpans
import com.obvivan.agent.capacity.markdown.model.MarkdownImageStateImpl
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.ali.AliVmManager
import com.obvivan.agent.compose.chat2.TaskCardTodoContentType
import com.obvivan.agent.compose.chat2.TaskCardTodoItemContent
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.ui.uistate.TaskPlane
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingViewModel
import com.obvivan.agent.compose.deepresearch.DeepResearchTrackingObserver
import com.obvivan.agent.compose.deepresearch.DeepResearchWebViewDisposeEffect
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserCamera
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserRequestActivity
import com.obvivan.agent.compose.developer.DeveloperAgentContentType
import com.obvivan.agent.compose.developer.DeveloperAgentItemContent
import com.obvivan.agent.compose.developer.DeveloperPlanContentType
import com.obvivan.agent.compose.developer.DeveloperPlanItemContent
import com.obvivan.agent.compose.developer.DeveloperWebSearchContentType
import com.obvivan.agent.compose.developer.DeveloperWebSearchItemContent
import com.obvivan.agent.compose.developer.components.WebsocketMessageContentType
import com.obvivan.agent.compose.developer.components.WebsocketMessageItemContent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentIntent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanIntent
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchIntent
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginViewModel
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.userguide.viewmodel.DependencyProvider
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.util.Attributes
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.cancel

/**
 * Callback that runs one of several actions, chosen by [kind], on [target].
 */
class SwitchCallback(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * kind never changes after construction, so one instance runs the same branch on every call;
     * only p1 varies.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null location is ignored and no command is sent.
                val location = p1 as Location?
                location?.let {
                    val alivmEngine = (target as AliVmManager).getVmEngine()
                    // Example: latitude 31.2 and longitude 121.5 give the property value
                    // 31.2,121.5,wgs, which the VM engine then sets through a setprop shell
                    // command.
                    val cmd =
                        "setprop persist.location.data ${location.latitude},${location.longitude},wgs"
                    alivmEngine.runCommand(cmd)
                }
            }
            // Kinds 1 through 6 only pass target and p1 to library helpers and return whatever
            // those helpers return.
            1 -> return ContextMenuGestures_androidKt.a(target as ContextMenuState, p1 as Offset)
            2 -> return LazyStaggeredGridIntervalContent.c(
                target as StaggeredGridItemSpan,
                p1 as Int
            )
            3 -> return LazyStaggeredGridState.c(target as LazyStaggeredGridState, p1 as Float)
            4 -> return SnapshotStateObserver.c(target as SnapshotStateObserver, p1)
            5 -> {
                return FragmentNavigator.i(target as FragmentNavigator, p1 as NavBackStackEntry)
            }
            6 -> {
                return ReceiveContentNode.a(target as ReceiveContentNode, p1 as DragAndDropEvent)
            }
            // Sets a flag on the disk cache; p1 is ignored and Unit is returned.
            7 -> (target as DiskLruCache).l = true
            8 -> {
                val layoutState = target as MarkdownImageStateImpl
                val layoutCoordinate = p1 as LayoutCoordinates
                // The size is updated only when a parent exists, so a root layout keeps the
                // previous container size.
                layoutCoordinate.parentLayoutCoordinates?.let {
                    // Writing the state value lets readers of containerSize recompose with the
                    // parent's pixel size converted to a Size.
                    layoutState.containerSize.value = it.size.toSize()
                }
            }
            9 -> {
                val instructions = target as ExtendedSpans
                // Draws every instruction in list order on the same DrawScope, so later
                // instructions paint over earlier ones; an empty list draws nothing.
                for (i in 0 until instructions.drawInstructions.size) {
                    instructions.drawInstructions[i].draw(p1 as DrawScope)
                }
            }
            10 -> {
                // Only line-through survives: underline plus line-through yields line-through
                // alone, and underline alone yields None.
                if ((target as TextDecoration).contains(TextDecoration.LineThrough)) {
                    return (p1 as SpanStyle).copy(textDecoration = TextDecoration.LineThrough)
                } else {
                    return (p1 as SpanStyle).copy(textDecoration = TextDecoration.None)
                }
            }
            11 -> {
                // Builds a vertical render view for the VM, using the context passed as p1.
                return (target as AgentVmWrapper).createRenderView(
                    p1 as Context,
                    Orientation.Vertical,
                    false
                )
            }
            12 -> {
                val taskPlane = target as TaskPlane
                val droid = p1 as LazyListScope
                // Adds one lazy item per subtask; the content type and item content get the same
                // list, so an index refers to the same subtask in both.
                droid.items(
                    count = taskPlane.subTaskList.size,
                    contentType = TaskCardTodoContentType(todoList = taskPlane.subTaskList),
                    itemContent = TaskCardTodoItemContent(todoList = taskPlane.subTaskList)
                )
            }
            13 -> {
                val newText = p1 as String
                // The text's hash serves as the case id, so the same text always gives the same
                // id; different texts can still share a hash.
                val hashCode = newText.hashCode()
                (target as ChatScreenViewModel).trackerKeywordRecommend =
                    ChatTracker.TrackerKeywordRecommend(isClick = true, caseId = hashCode)
            }
            14 -> {
                val agentBaseResponse = p1 as AgentBaseResponse
                // A nonzero code shows the server message and stops; the websocket is not touched.
                if (agentBaseResponse.code != 0) ToastViewUtils.showToast(
                    Log.ERROR,
                    agentBaseResponse.message
                )
                else {
                    val connectStart =
                        KlCore.appContext.getString(R.string.agent_compose_connect_start)

                    ToastViewUtils.showToast(Log.ERROR, connectStart)

                    (target as ChatSettingViewModel).let {
                        // The client is reset before its state is read, so the toast reflects the
                        // state after the reset; failure states show no toast.
                        it.chatWebsocketClient.reset()
                        val state = it.chatWebsocketClient.connectionState.value
                        state.showConnectionStateToast(showFailure = false)

                        // Connects only when the reset client reports it is not connected, so an
                        // already open connection is not opened twice.
                        if (it.chatWebsocketClient.isConnected().not()) it.chatWebsocketClient.connect()
                    }
                }
            }
            15 -> {
                // Creates a tracking observer, registers it with target's lifecycle at once, and
                // returns an effect holding both the owner and that observer.
                return DeepResearchWebViewDisposeEffect(
                    lifecycleOwner = target as LifecycleOwner,
                    observer = DeepResearchTrackingObserver().also(target.lifecycle::addObserver)
                )
            }
            16 -> {
                val cameraPermission = p1 as Boolean
                val fileChooserCamera = target as DeepResearchFileChooserCamera
                // A denied permission still completes the chooser, with an empty list, after
                // showing an error toast.
                if (!cameraPermission) {
                    val noAuthorization =
                        fileChooserCamera.activity.applicationContext.getString(R.string.agent_compose_file_auth_error)
                    ToastViewUtils.showToast(Log.ERROR, noAuthorization)
                    fileChooserCamera.onResult(emptyList())
                } else {
                    val isExternalStorageMounted =
                        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

                    // Uses the external cache when storage is mounted, otherwise the internal
                    // cache; if the chosen directory is null, createTempFile falls back to the
                    // system temp directory.
                    val directory: File? =
                        if (isExternalStorageMounted) fileChooserCamera.activity.externalCacheDir else fileChooserCamera.activity.cacheDir

                    // The file is marked for deletion when the JVM exits, so captured images do
                    // not pile up across runs.
                    val imageFile = File.createTempFile("tmp_image_file", ".png", directory).apply {
                        createNewFile()
                        deleteOnExit()
                    }
                    val authority = "com.obvivan.agent.fileprovider"
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    val uriForFile = FileProvider.getUriForFile(
                        fileChooserCamera.activity,
                        authority,
                        imageFile
                    )
                    // The uri is kept on the chooser before the camera launch, so the written
                    // image's location remains known after the camera returns.
                    fileChooserCamera.photoUri = uriForFile
                    uriForFile?.let { fileChooserCamera.takePictureLauncher.launch(it) }
                }
            }
            // Finishes the request activity with the uris from p1; an empty list is passed on
            // unchanged.
            17 -> {
                (target as DeepResearchFileChooserRequestActivity).finishWithResult(p1 as List<Uri>)
            }
            18 -> {
                // Kinds 18 to 21 follow the same pattern as kind 12: one lazy item per list entry,
                // with the type and content built from the same list.
                val result = target as DeveloperAgentIntent
                val lazyListScope = p1 as LazyListScope
                lazyListScope.items(
                    count = result.agentMessageList.size,
                    contentType = DeveloperAgentContentType(agentMessageList = result.agentMessageList),
                    itemContent = DeveloperAgentItemContent(agentMessageList = result.agentMessageList)
                )
            }
            19 -> {
                val result = target as DeveloperPlanIntent
                val lazyListScope = p1 as LazyListScope
                lazyListScope.items(
                    count = result.planMessageList.size,
                    contentType = DeveloperPlanContentType(planMessageList = result.planMessageList),
                    itemContent = DeveloperPlanItemContent(planMessageList = result.planMessageList)
                )
            }
            20 -> {
                val result = target as DeveloperWebSearchIntent
                val lazyListScope = p1 as LazyListScope
                lazyListScope.items(
                    count = result.webSearchMessageList.size,
                    contentType = DeveloperWebSearchContentType(webSearchMessageList = result.webSearchMessageList),
                    itemContent = DeveloperWebSearchItemContent(webSearchMessageList = result.webSearchMessageList)
                )
            }
            21 -> {
                val result = target as List<String>
                val lazyListScope = p1 as LazyListScope
                lazyListScope.items(
                    count = result.size,
                    contentType = WebsocketMessageContentType(result = result),
                    itemContent = WebsocketMessageItemContent(result = result)
                )
            }
            22 -> {
                // Returns the current offset held by the state; p1 is ignored.
                return (target as State<IntOffset>).value
            }

            23 -> {
                val inspiration = p1 as InspirationItem
                inspiration.run {
                    // Sends one case_click event with the item's title and case type before
                    // navigating to the item itself.
                    val tracker = AgentTracker("case_click")
                    tracker.putParam(this.title, "case_name")
                    tracker.putParam(this.caseType, "case_type")
                    tracker.track()
                }
                (target as NavHostController).navigate(inspiration)
            }
            24 -> {
                val phoneViewModel = target as PhoneLoginViewModel
                // Hands the failed response to the view model and returns its result unchanged.
                return phoneViewModel.onRequestVerifyCodeFailed(p1 as AgentBaseResponse)
            }
            25 -> {
                val value = p1 as String
                // Only the exact resource string triggers the switch; any other value resets
                // switchHttpState to false and keeps the process alive.
                val switchHttp = KlCore.appContext.resources.getString(R.string.switch_http_host)

                if (value == switchHttp) {
                    val switchSuccess = "切换成功"

                    ToastViewUtils.showToast(Log.ERROR, switchSuccess)
                    // Toggles the stored flag: unset or false becomes true, and true becomes
                    // false.
                    val newSwitchHttp = MMKVManagerCore.decodeBool("switch_http", false).not()
                    MMKVManagerCore.encodeBool("switch_http", newSwitchHttp)

                    // The process ends right after the write, so the new flag only takes effect
                    // when the app starts again.
                    android.os.Process.killProcess(android.os.Process.myPid())
                    exitProcess(0)
                } else
                    (target as SettingsIntent).switchHttpState.value = false

            }
            26 -> {
                val result = target as SwipeableState<Any>
                // Converts the swipe offset by truncating toward zero: 12.7 gives IntOffset(0,
                // 12); x is always 0, so the offset is purely vertical.
                return IntOffset(0, result.offset.value.toInt())
            }
            27 -> {
                // A null throwable leaves the engine running; any non-null error cancels the
                // engine's coroutine scope.
                val result = p1 as Throwable?
                if (result != null) {
                    (target as HttpClient).engine.cancel(null)
                }
            }
            28 -> {
                val httpClient = p1 as HttpClient
                // Fetches the client's installed-plugin attributes, creating them through the
                // provider when absent, so the plugin can be recorded below.
                val attributes = httpClient.attributes.computeIfAbsent(
                    PLUGIN_INSTALLED_LIST,
                    DependencyProvider(19) as () -> Attributes
                )
                val plugin = target as HttpClientPlugin<Any, Any>
                // Reads the entry stored under the plugin's key in httpClient.k.b; if none exists,
                // the !! on the next line throws NullPointerException.
                val multiPlugin = httpClient.k.b[plugin.key]
                val prepared = plugin.prepare(multiPlugin!! as Any.() -> Unit)
                // Prepare, install, then record: the plugin is stored under its key only after
                // install returns, so a throwing install leaves it unrecorded.
                plugin.install(prepared, httpClient)
                attributes.put(plugin.key, prepared)
            }
            else -> (target as HttpClientEngine).close()
        }
        return Unit
    }
}
