/*
 * Bundles many single-method callback interfaces into one class, so a single instance can be
 * handed to navigation, accessibility, OkHttp, activity results, ExoPlayer, input, Volley and
 * several messaging-SDK hooks. Each override casts the stored target to the type that callback
 * needs and passes its arguments, with that target, to a helper or to the target itself. Only
 * onActivityResult and transform look at kind. Every other override ignores kind and depends only
 * on the target's type. A caller must pair each instance's kind and target with the interface it
 * is registered under, because a mismatched target fails with ClassCastException.
 */
package app.callbacks

import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.MenuItem
import android.view.View
import androidx.activity.compose.ActivityResultRegistryKt
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.OutputBuffer
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.navigation.NavigationBarView
import com.google.common.base.Function
import com.qiyukf.nimlib.c.b_2
import com.qiyukf.nimlib.d.b.h.c_2
import com.qiyukf.nimlib.d.b.h.k_2
import com.qiyukf.nimlib.net.a.d.b
import com.qiyukf.nimlib.r.d
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.nimlib.sdk.msg.model.MsgDeleteSelfOption
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo
import com.tencent.tcr.sdk.api.TcrTestEnv
import com.obvivan.agent.capacity.permission.MediaProjectionCallback
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserCamera
import com.obvivan.agent.ext.lazySecond
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt

class ForwardingAdapter :
    NavigationBarView.OnItemSelectedListener,
    AccessibilityViewCommand,
    okhttp3.EventListener.Factory,
    ActivityResultCallback<Any?>,
    b.a_2,
    ListenerSet.IterationFinishedEvent<Player.EventListener>,
    d.a_2,
    InputConnectionCompat.OnCommitContentListener,
    BinarySearchSeeker.SeekTimestampConverter,
    OutputBuffer.Owner<OutputBuffer>,
    Function<Any?, Any?>,
    ReadOnlyProperty<Any?, Any?>,
    Response.ErrorListener,
    com.tencent.monet.e.a.a_2.a_3 {

    // Selects which of the merged callback behaviours this instance provides.
    val kind: Int
    /**
     * The single object every override casts and forwards to; its runtime type decides which
     * callbacks this instance can serve without a ClassCastException.
     */
    val target: Any?

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Sets the same two fields as the three-argument constructor, but takes target before kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The target must be a NavController; the Boolean from NavigationUI.e for that controller and
     * item is returned unchanged as the selection result.
     */
    override fun a(menuItem: MenuItem): Boolean {
        val controller = (target as androidx.navigation.NavController)
        return androidx.navigation.ui.NavigationUI.e(controller, menuItem)
    }

    /**
     * Pairs the finished iteration's flags with the collector's d field in an Events object and
     * passes it to the listener's A method; the listener must really be an AnalyticsListener even
     * though the parameter is typed Player.EventListener.
     */
    override fun c(event: Player.EventListener, flags: FlagSet) {
        val collector = (target as com.google.android.exoplayer2.analytics.AnalyticsCollector)
        val events = com.google.android.exoplayer2.analytics.AnalyticsListener.Events(
            flags,
            collector.d
        )
        (event as com.google.android.exoplayer2.analytics.AnalyticsListener).A(events)
    }

    /**
     * The view and arguments are not used; the result comes only from the drag handle's a().
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return (target as BottomSheetDragHandleView).a()
    }

    /**
     * Each new call gets whatever _UtilJvmKt.b returns for the stored EventListener and that call.
     */
    override fun create(call: Call): okhttp3.EventListener {
        return _UtilJvmKt.b(target as okhttp3.EventListener, call)
    }

    /**
     * Passes the three response values, with the target, to the static b_2.a.
     */
    override fun onResponse(responseString: String?, errorCode: Int, errorMessage: Throwable?) {
        b_2.a(target as b_2, responseString, errorCode, errorMessage)
    }

    /**
     * Kind 1 expects the media-projection callback, kind 2 a Compose State, and every other kind
     * the camera branch.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            1 -> {
                val activityResult = result as ActivityResult
                activityResult.resultCode
                activityResult.data
                (target as MediaProjectionCallback).onMediaProjectionResult()
                throw NullPointerException()
            }
            2 -> {
                ActivityResultRegistryKt.a(target as State<*>, result)
                return
            }
            else -> {
                // Any kind other than 1 or 2 arrives here, so result must be a Boolean, or the
                // cast throws.
                val success = result as Boolean
                val camera = target as DeepResearchFileChooserCamera
                VLOG.log(
                    "DeepResearchFileChooserCamera",
                    "setPictureUris()-->result:" + success + ", tmpPhotoUri:" + camera.tmpPhotoUri,
                    true
                )
                // Reading the URI once into a local lets the null check and the launched coroutine
                // see the same value, even if tmpPhotoUri changes later.
                val uri = camera.tmpPhotoUri
                if (success && uri != null) {
                    (lazySecond.value as CoroutineScope).launch {
                        camera.onPictureUris.invoke(listOf(uri))
                    }
                } else {
                    camera.onPictureUris.invoke(emptyList<Uri>())
                }
                return
            }
        }
    }

    /**
     * Passes the target listener and the error to TcrTestEnv.a.
     */
    override fun onErrorResponse(error: VolleyError) {
        TcrTestEnv.a(target as Response.ErrorListener, error)
    }

    /**
     * Returns the Boolean from InputConnectionCompat.a for the target view and the committed
     * content, flags and options.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    /**
     * Multiplying before dividing keeps precision: timeUs 2,000,000 with e = 44,100 gives
     * 88,200,000,000 / 1,000,000 = 88,200. That value is passed to Util.l along with 0 and j - 1.
     */
    override fun b(timeUs: Long): Long {
        val metadata = (target as FlacStreamMetadata)
        return Util.l(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    /**
     * Returns the input track unchanged; the cast on target throws unless it is a
     * FragmentedMp4Extractor.
     */
    override fun apply(input: Any?): Any? {
        val track = input as Track
        (target as FragmentedMp4Extractor)
        return track
    }

    /**
     * Kinds 12 to 16 each pick one handler, and any other kind takes the IMMessage branch; each
     * branch casts target and input to its own types.
     */
    override fun transform(input: Any?): Any? {
        return when (kind) {
            12 -> c_2.c(target as c_2, input as MsgDeleteSelfOption)
            13 -> k_2.b(target as ArrayList<*>, input as com.qiyukf.nimlib.push.packet.b.c_2)
            14 -> com.qiyukf.nimlib.d.c.g.a_2.g(target as com.qiyukf.nimlib.d.c.g.a_2, input as Pair<*, *>)
            15 -> com.qiyukf.nimlib.l.b.b(target as com.qiyukf.nimlib.l.b, input as SessionAckInfo)
            // A plain membership test, for example a target of {"a","b"} with input "b" returns
            // true.
            16 -> (target as Set<String>).contains(input as String)
            else -> com.qiyukf.nimlib.session.k_2.g(target as Pair<*, *>, input as IMMessage)
        }
    }
}
