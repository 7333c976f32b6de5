/*
 * Implements several unrelated callback interfaces in one class, and each overridden method
 * branches on the same index to pick a delegate. An index meant for one interface falls into the
 * else branch of every other, so an instance is meaningful only through the interface its index
 * targets. The secondary constructors discard every argument except the index, and one of them
 * fixes it at 26. Four methods ignore the index entirely.
 */
package app.compose.util

import android.util.Log

import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import coil3.EventListener
import coil3.request.ImageRequest

import com.bytedance.applog.ILogger
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.qiyukf.nimlib.d.b.i.e
import com.qiyukf.nimlib.r.d
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.nimlib.session.c_2

/** One implementation of several callback interfaces; [index] selects the behaviour. */
class MultiAdapter(
    val index: Int,
) : d.a_2, ILogger, DoubleFunction, ShouldPauseCallback, TextInclusionStrategy,
    VisualTransformation, Interpolator, EventListener.Factory,
    ListenerSet.IterationFinishedEvent<Player.EventListener>, ListenerSet.Event<Player.EventListener> {

    /**
     * EventTime and value are ignored, so the instance always behaves as index 26, which takes a
     * cast-only branch in invoke(listener).
     */
    constructor(time: AnalyticsListener.EventTime, value: Long) : this(26)

    constructor(time: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData, index: Int) : this(index)

    constructor(source: Any?, index: Int) : this(index)

    /**
     * Only index 24 calls a listener method. Every other index only casts the listener to
     * AnalyticsListener, which throws ClassCastException when it is not one.
     */
    override fun invoke(listener: Player.EventListener) {
        when (index) {
            24 -> listener.L()
            25 -> listener as AnalyticsListener
            26 -> listener as AnalyticsListener
            27 -> listener as AnalyticsListener
            else -> listener as AnalyticsListener
        }
    }

    override fun invoke(listener: Player.EventListener, eventFlags: FlagSet) {
        when (index) {
            // Wraps the raw flag set in Player.Events before passing it on. Other indexes only
            // cast the listener.
            23 -> listener.j(Player.Events(eventFlags))
            else -> listener as AnalyticsListener
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        return VisualTransformation.Companion.a(text)
    }

    /**
     * For example, MultiAdapter(16) uses Transition.h here, while its invoke(Double) falls through
     * to Rgb.e because 16 is outside 3 to 8.
     */
    override fun getInterpolation(v: Float): Float {
        return when (index) {
            15 -> Transition.a(v)
            16 -> Transition.h(v)
            17 -> Transition.f(v)
            18 -> Transition.e(v)
            19 -> Transition.c(v)
            20 -> Transition.g(v)
            else -> Transition.b(v)
        }
    }

    override fun invoke(x: Double): Double {
        return when (index) {
            3 -> ColorSpaces.b(x)
            4 -> ColorSpaces.e(x)
            5 -> ColorSpaces.c(x)
            6 -> ColorSpaces.f(x)
            7 -> ColorSpaces.d(x)
            8 -> ColorSpaces.a(x)
            else -> Rgb.e(x)
        }
    }

    /**
     * Indexes 11 and 12 pick specific strategies. Any other index, including ones aimed at other
     * interfaces, uses Companion.b.
     */
    override fun isIncluded(textBounds: Rect, rect: Rect): Boolean {
        return when (index) {
            11 -> TextInclusionStrategy.Companion.c(textBounds, rect)
            12 -> TextInclusionStrategy.Companion.a(textBounds, rect)
            else -> TextInclusionStrategy.Companion.b(textBounds, rect)
        }
    }

    /**
     * Both the throwable and the index are ignored. Only the message is written, at debug level,
     * under a fixed tag.
     */
    override fun log(s: String, t: Throwable?) {
        Log.d("AppLog------->: ", s)
    }

    /**
     * Every request receives EventListener.NONE, whatever the request or index.
     */
    override fun create(request: ImageRequest): EventListener {
        return EventListener.NONE
    }

    override fun shouldPause(): Boolean {
        return LayoutNodeSubcompositionsState.a()
    }

    /**
     * Index 0 casts to IMMessage and every other index to c_2. A mismatched object throws
     * ClassCastException before e is called.
     */
    override fun transform(o: Any?): Any? {
        return when (index) {
            0 -> e.e(o as IMMessage)
            else -> e.d(o as c_2)
        }
    }
}
