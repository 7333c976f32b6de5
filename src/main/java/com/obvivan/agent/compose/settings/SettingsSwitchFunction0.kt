package com.obvivan.agent.compose.settings

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.Window
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.obvivan.agent.R
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.main.viewmodel.MainIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent
import com.obvivan.agent.view.WaveView
import io.ktor.http.Url
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.f
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.ws.RealWebSocket
import kotlin.jvm.internal.Ref

/**
 * Each branch is a separate no-argument callback. The branch number decides how receiver and
 * payload are cast, so a pair of the wrong types throws ClassCastException only when invoke runs.
 */
class SettingsSwitchFunction0(
    val branch: Int,
    val receiver: Any?,
    val payload: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val viewModel = receiver as SettingsViewModel
            val dismissLogoffNoticeDialog = payload as (Event) -> Unit
            // The phone tail is reset to an empty string before the dismiss event is passed to the
            // supplied handler.
            viewModel.take(SettingsEvents.PhoneTailSet(""))
            dismissLogoffNoticeDialog(SettingsEvents.DismissLogoffNoticeDialog)
            Unit
        }
        1 -> {
            val state = payload as MutableState<SettingsProfileGenderType?>
            // The receiver is the chosen option. Writing it into the state makes every composition
            // that reads that state recompose.
            state.value = receiver as SettingsProfileGenderType
            Unit
        }
        2 -> {
            val window = receiver as Window?

            if (window != null) {
                val targetView = payload as View
                window.navigationBarColor = Color.White.toArgb()
                val insetsController =
                    WindowCompat.getInsetsController(window, targetView)
                // Light navigation bar appearance gives dark icons, so they stay visible on the
                // white bar set above.
                insetsController.isAppearanceLightNavigationBars = true
            }
            Unit
        }
        3 -> {
            val takeoverIntent = receiver as VmDeviceTakeoverIntent
            // In full screen the content takes the remaining column height. weight exists only
            // inside ColumnScope, which is why the payload scope is needed. Otherwise a fixed 9:16
            // ratio applies, e.g. 360 wide gives 640 tall.
            if (takeoverIntent.vmOperateFullScreen.value) {
                with(payload as ColumnScopeInstance) {
                    Modifier.weight(1f)
                }
            } else {
                Modifier.aspectRatio(9f / 16f)
            }
        }
        4 -> {
            // When the update is forced, the payload callback never runs.
            if ((receiver as MainIntent).updateInfo.value.isForce.not()) {
                (payload as () -> Any?)()
            }
            Unit
        }
        5 -> {
            val startColor = ContextCompat.getColor(
                receiver as Context,
                R.color.aurora_gradient_start,
            )
            val endColor = ContextCompat.getColor(
                receiver,
                R.color.brand_primary,
            )

            // The gradient is horizontal, from x=0 to the view's current width. CLAMP repeats the
            // end colours beyond that span.
            LinearGradient(
                0f,
                0f,
                (payload as WaveView).width.toFloat(),
                0f,
                startColor,
                endColor,
                Shader.TileMode.CLAMP,
            )
        }
        6 -> {
            val list = receiver as ArrayList<*>
            // An empty list returns "" without looking at the URL.
            if (list.isEmpty()) {
                ""
            } else {
                val url = payload as Url
                val start = url.g.indexOf('/', startIndex = url.protocol.name.length + 3)
                // With no slash after the host there is no path, so "" is returned.
                if (start == -1) {
                    ""
                } else {
                    val urlString = url.g
                    // The path stops at the first '?' or '#'. If neither is present it runs to the
                    // end of the string.
                    val end = urlString.indexOfAny(charArrayOf('?', '#'), start)
                    when (end) {
                        -1 -> urlString.substring(start)
                        else -> urlString.substring(start, end)
                    }
                }
            }
        }
        7 -> {
            (receiver as Regex).a(payload as String)
        }
        8 -> {
            "Only found ${(receiver as Ref.IntRef).element} digits in a row, " +
                "but need to parse ${(payload as NumberSpanParserOperation).b()}"
        }
        9 -> {
            buildSerialDescriptor(
                serialName = receiver as String,
                kind = PolymorphicKind.SEALED,
                typeParameters = *arrayOf(),
                builder = kotlinx.serialization.a_2(payload as SealedClassSerializer<*>, 0),
            )
        }
        10 -> {
            // Each enum value is added as an element by its name, in the order of values.
            val values = (receiver as EnumSerializer<*>).a
            val serialDescriptor = EnumDescriptor(
                payload as String,
                values.size
            )
            for (entry in values) {
                serialDescriptor.k(entry.name, false)
            }
            serialDescriptor
        }
        11 -> {
            val names = linkedMapOf<String, Int>()
            val json = payload as Json
            val serialDescriptor2 = receiver as SerialDescriptor
            f(serialDescriptor2, json)
            repeat(serialDescriptor2.elementsCount) { i ->
                (serialDescriptor2.getElementAnnotations(i)).filterIsInstance<JsonNames>().o0()
            }
            if (names.isEmpty()) emptyMap() else names
        }
        12 -> {
            Http2Connection.ReaderRunnable.b(receiver as Http2Connection, payload as Http2Stream)
        }
        13 -> {
            val ref = payload as Ref.ObjectRef<*>
            Http2Connection.ReaderRunnable.a(receiver as Http2Connection, ref)
        }
        else -> {
            RealWebSocket.d(
                receiver as Ref.ObjectRef<*>,
                payload as Ref.ObjectRef<*>,
            )
        }
    }
}
