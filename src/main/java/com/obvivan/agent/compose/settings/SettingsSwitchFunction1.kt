package com.obvivan.agent.compose.settings

import android.os.Bundle
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.serialization.a
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.savedstate.serialization.SavedStateConfiguration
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
import io.ktor.client.plugins.auth.b
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.e
import io.ktor.http.HeadersBuilder
import io.ktor.http.takeFrom
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.time.DateTimeException
import java.time.LocalDateTime
import kotlin.time.Instant
import kotlinx.coroutines.android.HandlerContext
import kotlinx.datetime.DateTimeArithmeticException
import kotlinx.datetime.LocalTime
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.serialization.KSerializer
import okhttp3.internal.cache.DiskLruCache
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Same dispatch scheme with one argument: branch selects the body, and receiver, payload and p1
 * are cast to match it.
 */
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
            // The name is stored before ProfileSetConfirm is sent, so anything reading profileName
            // while the event is handled sees the new value. The dialog is hidden only afterwards.
            intent.profileName.value = newName
            take(SettingsEvents.ProfileSetConfirm)
            intent.showNameEditDialog.value = false
            Unit
        }
        1 -> {
            val density = p1 as Density
            // The Dp-to-pixel rounding uses the receiver's density. The offset is horizontal only.
            with(receiver as Density) {
                val panelOffset = (payload as State<Dp>).value
                IntOffset(x = panelOffset.roundToPx(), y = 0)
            }
        }
        2 -> {
            val renderView = p1 as WrapperRenderView
            val takeoverIntent = receiver as VmDeviceTakeoverIntent
            // The render view is attached only when the display id is zero or more. A negative id
            // leaves it unattached.
            if (takeoverIntent.displayId.value >= 0) {
                VLOG.log("VmDeviceTakeoverScreen", "VmTakeOverRenderView update", false)
                (payload as AgentVmWrapper).manager.attachRenderView(renderView, true)
            }
            Unit
        }
        3 -> {
            val scope = p1 as DrawScope
            // With no start or end given, the gradient runs diagonally from the top-left corner to
            // the bottom-right one.
            val borderBrush = Brush.linearGradient(
                listOf(Color(0xFFFFAA32), Color(0xFFFFB732), Color(0xFFFFF132)),
            )
            val strokeWidth = (receiver as State<Float>).value
            val cornerRadiusState = payload as State<Float>
            // No size is passed, so the rectangle covers the whole draw area. The stroke is
            // centred on the edge, so half its width falls outside.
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
            if (deviceIntent.displayId.value >= 0) {
                VLOG.log("VmWorkspaceScreen", "VmWorkspaceRenderView update", true)
                (payload as AgentVmWrapper).manager.attachRenderView(renderView, false)
            }
            Unit
        }
        5 -> {
            val bundle = p1 as Bundle
            a(receiver as KSerializer<*>, payload as SavedStateConfiguration, bundle)
        }
        6 -> {
            (receiver as (HttpClientEngineConfig) -> Unit)(p1 as HttpClientEngineConfig)
            (payload as AgentNetConfigBlock)(p1)
            Unit
        }
        7 -> {
            // This branch acts only when a throwable is passed in.
            if (p1 as Throwable? != null) {
                (receiver as HttpClient).j.a(e, payload as HttpResponse)
            }
            Unit
        }
        8 -> {
            val headers1 = p1 as HeadersBuilder
            val token = "Bearer ${(receiver as BearerTokens).accessToken}"
            // An existing Authorization header is removed first, so at most one remains. A request
            // carrying the attribute checked below ends up with none. A token "abc" becomes
            // "Bearer abc".
            if (headers1.contains("Authorization")) {
                headers1.b.remove("Authorization")
            }
            if (!(payload as HttpRequestBuilder).attributes.contains(b)) {
                headers1.e("Authorization", token)
            }
            Unit
        }
        9 -> {
            val requestBuilder = p1 as HttpRequestBuilder
            // The URL is applied before the caller's block, so that block can still change parts
            // of it.
            requestBuilder.url.takeFrom(receiver as String)
            (payload as (HttpRequestBuilder) -> Any?).invoke(requestBuilder)
            Unit
        }
        10 -> {
            val buffer = p1 as ByteBuffer
            // The read count is stored unchanged: -1 at end of stream, 0 when no bytes were
            // available.
            val read = (payload as ReadableByteChannel).read(buffer)
            (receiver as Ref.IntRef).element = read
            Unit
        }
        11 -> PreviewAnimationClock.g(
            receiver as AnimationSearch.InfiniteTransitionSearchInfo,
            payload as PreviewAnimationClock,
            p1,
        )
        12 -> PreviewAnimationClock.h(
            receiver as PreviewAnimationClock,
            payload as String,
            p1,
        )
        13 -> PreviewAnimationClock.d(
            receiver as AnimationSearch.AnimateXAsStateSearchInfo<*>,
            payload as PreviewAnimationClock,
            p1,
        )
        14 -> {
            val error = p1 as Throwable?
            (receiver as HandlerContext).a.removeCallbacks(payload as com.tencent.monet.d.e)
            Unit
        }
        15 -> {
            val builder = p1 as DateTimeComponents
            val instant = receiver as Instant
            val isoOffset = payload as UtcOffset
            val totalSeconds = instant.epochSeconds
            // 315,569,520,000 seconds is 10000 years of 365.2425 days, which keeps java.time
            // within range. Kotlin's % keeps the dividend's sign. An input of 2 cycles plus 100
            // seconds becomes 100, i.e. 1970, and the year is later restored to 21970.
            val remainderSeconds = totalSeconds % 315_569_520_000L
            val currentInstant = Instant.b(instant.nanosecondsOfSecond, remainderSeconds)
            val javaDateTime = try {
                LocalDateTime.ofInstant(
                    java.time.Instant.ofEpochSecond(
                        currentInstant.epochSeconds,
                        currentInstant.nanosecondsOfSecond.toLong(),
                    ),
                    isoOffset.zoneOffset,
                )
            } catch (error: DateTimeException) {
                // The java.time failure is rethrown as the kotlinx.datetime exception type.
                throw DateTimeArithmeticException(error)
            }
            val zonedTime = kotlinx.datetime.LocalDateTime(javaDateTime)
            val contents = builder.a
            contents.a.c(zonedTime.a())
            contents.b.d(LocalTime(javaDateTime.toLocalTime()))
            contents.c.b(isoOffset)
            // Shift the year back by the whole 10000-year cycles removed above
            val year = contents.a.a.a!!
            contents.a.a.a = year + (totalSeconds / 315_569_520_000L * 10_000).toInt()
            Unit
        }
        else -> DiskLruCache.Editor.a(
            receiver as DiskLruCache,
            payload as DiskLruCache.Editor,
            p1 as IOException,
        )
    }

}
