/*
 * Holds stateless static helpers that work only on their arguments: centring arithmetic,
 * StringBuilder concatenation, helpers that raise errors, list access counted from the end,
 * composer group bookkeeping, a property reference lookup, a spacer and error logging. D, r and s
 * first call a function that throws, so their return line is never reached. Callers use the
 * returned exception type only to write a throw expression. t does not throw; it hands back its
 * exception after the composer work.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNREACHABLE_CODE")

package androidx.compose.foundation.text.selection

import android.util.Log

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.unsupported
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.util.throwNoSuchElementException

import kotlin.KotlinNothingValueException
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1

/** Shared helpers for string building, layout arithmetic and composer bookkeeping. */
abstract class h {
    companion object {
        @JvmStatic
        fun A(total: Int, placeable: Placeable, divisor: Int): Int {
            // Divides the space left beside placeable: total 100, height 40 and divisor 2 give 30.
            // Integer division truncates toward zero, a placeable taller than total gives a
            // negative result, and divisor 0 throws ArithmeticException.
            return (total - placeable.height) / divisor
        }

        @JvmStatic
        fun B(value: Any?, prefix: String): String {
            val sb = StringBuilder(prefix)
            sb.append(value)
            return sb.toString()
        }

        @JvmStatic
        fun C(first: String, second: String?): String {
            // String concatenation writes a null second as the text null; l and m follow the same
            // rule.
            return first + second
        }

        /** Raises the null-check failure; the returned exception is only there for callers that must throw. */
        @JvmStatic
        fun D(message: String): KotlinNothingValueException {
            throwIllegalStateExceptionForNullCheck(message)
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun a(factor: Float, value: Float, total: Float, divisor: Float): Float {
            // The float form of the same split: factor 0.5, value 40, total 100 and divisor 2 give
            // (100 - 20) / 2 = 40. Divisor 0 gives infinity or NaN instead of throwing.
            return (total - (factor * value)) / divisor
        }

        @JvmStatic
        fun b(total: Int, placeable: Placeable, divisor: Int): Int {
            // Same as A but uses the placeable's width.
            return (total - placeable.width) / divisor
        }

        @JvmStatic
        fun c(layoutNode: LayoutNode): Int {
            return layoutNode.nodes.head.aggregateChildKindSet
        }

        /** Returns the packed [IntOffset] of [position] shifted by the apparent-to-real offset of [target]. */
        @JvmStatic
        fun d(scope: Placeable.PlacementScope, placeable: Placeable, target: Placeable, position: Long): Long {
            // Records placeable's motion frame of reference in scope before the offset is worked
            // out. The returned value depends only on position and target.
            scope.handleMotionFrameOfReferencePlacement(placeable)
            return (IntOffset(position) + target.apparentToRealOffset).packedValue
        }

        @JvmStatic
        fun e(vector: MutableVector<*>, offsetFromEnd: Int): Any? {
            // offsetFromEnd counts back from the end: 1 removes the last element and 2 the one
            // before it. 0, or a value above size, is out of range and throws.
            return vector.removeAt(vector.size - offsetFromEnd)
        }

        @JvmStatic
        fun f(list: ArrayList<*>, offsetFromEnd: Int): Any? {
            // Uses the same index rule as e but only reads the element and leaves the list
            // unchanged.
            return list[list.size - offsetFromEnd]
        }

        @JvmStatic
        fun g(first: Int, prefix: String, second: Int, separator: String?, suffix: String?): String {
            // first = 3, prefix "(", second = 4, separator ", " and suffix ")" give (3, 4). A null
            // separator or suffix is appended as the text null.
            val sb = StringBuilder(prefix)
            sb.append(first)
            sb.append(separator)
            sb.append(second)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun h(value: Long, prefix: String): String {
            val sb = StringBuilder(prefix)
            sb.append(value)
            return sb.toString()
        }

        @JvmStatic
        fun i(value: Long, prefix: String, suffix: String?): String {
            val sb = StringBuilder(prefix)
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun j(value: Any?, prefix: String): String {
            val sb = StringBuilder(prefix)
            sb.append(value)
            return sb.toString()
        }

        @JvmStatic
        fun k(value: Any?, suffix: String?, sb: StringBuilder): String {
            // Appends to the caller's builder, so sb keeps the added text after the call returns.
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun l(first: String?, second: String?): String {
            return first + second
        }

        @JvmStatic
        fun m(first: String?, second: String?, third: String?): String {
            return first + second + third
        }

        @JvmStatic
        fun n(sb: StringBuilder, suffix: String?, value: Int): String {
            // The value goes before the suffix, and the same builder is changed in place.
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun o(value: Long, prefix: String, suffix: String?): StringBuilder {
            val sb = StringBuilder(prefix)
            sb.append(value)
            sb.append(suffix)
            // Returns the builder instead of a string, so the caller can keep appending.
            return sb
        }

        @JvmStatic
        fun p(text: String?): StringBuilder {
            val sb = StringBuilder()
            sb.append(text)
            return sb
        }

        @JvmStatic
        fun q(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
        }

        @JvmStatic
        fun r(): KotlinNothingValueException {
            unsupported()
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun s(message: String): KotlinNothingValueException {
            throwNoSuchElementException(message)
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun t(composer: Composer, key: Int): NoWhenBranchMatchedException {
            // Opens and closes an empty replace group under key, which keeps the composer's groups
            // balanced on this path. It then returns an exception for the caller to throw.
            composer.startReplaceGroup(key)
            composer.endReplaceGroup()
            return NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun u(owner: Class<*>, name: String, signature: String, flags: Int, factory: ReflectionFactory): KMutableProperty1<*, *> {
            // Wraps owner, name, signature and flags in a mutable property reference and lets
            // factory return the KMutableProperty1 built from it.
            return factory.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
        }

        @Composable
        @JvmStatic
        fun v(width: Float, modifier: Modifier.Companion) {
            // width is read as dp, not pixels.
            Spacer(modifier.width(Dp(width)))
        }

        @JvmStatic
        fun w(message: String, detail: String?, tag: String?) {
            // Logs message directly followed by detail, at error level, under tag.
            Log.e(tag, message + detail)
        }

        @JvmStatic
        fun x(first: String, second: String?, third: String?, fourth: String?, tag: String?) {
            Log.e(tag, first + second + third + fourth)
        }

        @JvmStatic
        fun y(sb: StringBuilder, first: String?, second: String?, third: String?) {
            sb.append(first)
            sb.append(second)
            sb.append(third)
        }

        @JvmStatic
        fun z(composer: Composer): Boolean {
            // Closes two open nodes, so the caller must have started two. The result only reports
            // whether a trace is running.
            composer.endNode()
            composer.endNode()
            return isTraceInProgress()
        }
    }
}
