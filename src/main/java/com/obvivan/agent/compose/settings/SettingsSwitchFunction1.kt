/*
 * A one-argument callback that dispatches on branch and casts receiver, payload and p1 to the
 * types that branch needs. Branches handle a profile name edit, a Compose offset, a border draw,
 * VM render-view attachment, saved-state decoding, Ktor engine config, cancelled-response
 * signalling, bearer headers and URL setup, plus channel reads, handler cleanup, date formatting
 * and cache-edit aborts. Only the offset and decode branches return a computed value; the rest
 * return Unit. A wrong argument type throws ClassCastException when invoked, not when constructed.
 */
package com.obvivan.agent.compose.settings

import android.os.Bundle
import android.os.Handler
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.savedstate.serialization.SavedStateConfiguration
import androidx.savedstate.serialization.decodeFromSavedState
import com.obvivan.agent.capacity.ktor.AgentNetConfigBlock
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.WrapperRenderView
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceIntent
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.HttpResponseCancelled
import io.ktor.http.HeadersBuilder
import io.ktor.http.takeFrom
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.serialization.KSerializer
import okhttp3.internal.cache.DiskLruCache
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalTime::class)
class SettingsSwitchFunction1(
    val branch: Int,
    val receiver: Any?,
    val payload: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (branch) {
        0 -> {
            val newName = p1 as String
            val intent = receiver as SettingsIntent
            val take = payload as (Event) -> Unit
            // The name is stored before ProfileSetConfirm is sent, so anything reading nameInput
            // while the event is handled sees the new value. The dialog is hidden only afterwards.
            intent.nameInput.value = newName
            take(SettingsEvents.ProfileSetConfirm)
            intent.showEditDialog.value = false
            Unit
        }
        1 -> {
            val density = p1 as Density
            with(receiver as Density) {
                val panelOffset = (payload as State<Dp>).value
                // The Dp from the State payload becomes whole pixels through the receiver Density,
                // e.g. 16.dp at density 2.0 gives x = 32; y stays 0.
                IntOffset(x = panelOffset.roundToPx(), y = 0)
            }
        }
        2 -> {
            val renderView = p1 as WrapperRenderView
            val takeoverIntent = receiver as VmDeviceTakeoverIntent
            // The render view is attached only when the refresh version is zero or more. A
            // negative version leaves it unattached.
            if (takeoverIntent.refreshVersion.intValue >= 0) {
                VLOG.log("VmDeviceTakeoverScreen", "VmTakeOverRenderView update", false)
                (payload as AgentVmWrapper).manager.attachRenderView(renderView, true)
            }
            Unit
        }
        3 -> {
            val scope = p1 as DrawScope
            // With no start or end given, the gradient spans the whole drawing area, and the
            // stroke width and corner radius are read from their State values on every draw.
            val borderBrush = Brush.linearGradient(
                listOf(Color(0xFFFFAA32), Color(0xFFFFB732), Color(0xFFFFF132)),
            )
            val strokeWidth = (receiver as State<Float>).value
            val cornerRadiusState = payload as State<Float>
            scope.drawRoundRect(
                brush = borderBrush,
                cornerRadius = CornerRadius(cornerRadiusState.value, cornerRadiusState.value),
                style = Stroke(
                    width = strokeWidth,
                ),
            )
            Unit
        }
        4 -> {
            val renderView = p1 as WrapperRenderView
            val deviceIntent = receiver as VmDeviceIntent
            if (deviceIntent.refreshVersion.intValue >= 0) {
                VLOG.log("VmWorkspaceScreen", "VmWorkspaceRenderView update", true)
                (payload as AgentVmWrapper).manager.attachRenderView(renderView, false)
            }
            Unit
        }
        5 -> {
            val bundle = p1 as Bundle
            @Suppress("UNCHECKED_CAST")
            decodeFromSavedState(receiver as KSerializer<Any>, bundle, payload as SavedStateConfiguration)
        }
        6 -> {
            (receiver as (HttpClientEngineConfig) -> Unit)(p1 as HttpClientEngineConfig)
            (payload as AgentNetConfigBlock)(p1)
            Unit
        }
        7 -> {
            // HttpResponseCancelled is raised only when completion carries a throwable; a null,
            // normal completion raises nothing.
            if (p1 as Throwable? != null) {
                (receiver as HttpClient).monitor.raise(HttpResponseCancelled, payload as HttpResponse)
            }
            Unit
        }
        8 -> {
            val headers1 = p1 as HeadersBuilder
            val token = "Bearer ${(receiver as BearerTokens).accessToken}"
            // Any existing Authorization header is removed first, so a refreshed token replaces it
            // instead of adding a second one.
            if (headers1.contains("Authorization")) {
                headers1.remove("Authorization")
            }
            // A request carrying the AuthCircuitBreaker attribute goes out with no Authorization
            // header at all, since the old one was already removed.
            if (!(payload as HttpRequestBuilder).attributes.contains(AuthCircuitBreaker)) {
                headers1.append("Authorization", token)
            }
            Unit
        }
        9 -> {
            val requestBuilder = p1 as HttpRequestBuilder
            // The URL string is applied before the payload block runs, so the block can still
            // adjust the URL.
            requestBuilder.url.takeFrom(receiver as String)
            (payload as (HttpRequestBuilder) -> Any?).invoke(requestBuilder)
            Unit
        }
        10 -> {
            val buffer = p1 as ByteBuffer
            // The read count goes into the IntRef for the caller: bytes read from the channel, or
            // -1 at end of stream, with data written from the buffer's position.
            val read = (payload as ReadableByteChannel).read(buffer)
            (receiver as Ref.IntRef).element = read
            Unit
        }
        14 -> {
            val error = p1 as Throwable?
            (receiver as Handler).removeCallbacks(payload as Runnable)
            Unit
        }
        15 -> {
            // setDateTimeOffset folds the instant into 10000-year cycles so java.time stays in
            // range, then restores the year, so 2 cycles plus 100 seconds still yields 21970.
            (p1 as DateTimeComponents).setDateTimeOffset(receiver as Instant, payload as UtcOffset)
            Unit
        }
        else -> {
            // A write fault on the entry's sink aborts the edit, so its dirty files are dropped.
            (payload as DiskLruCache.Editor).abort()
            Unit
        }
    }

}
