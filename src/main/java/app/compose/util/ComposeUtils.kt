/*
 * Groups small helpers: string building on a given or fresh StringBuilder, composer and
 * node-updater steps, hash and arithmetic folding, and Koin factory registration. The
 * StringBuilder helpers mutate the builder they receive, so its earlier contents appear in every
 * returned string. The composer helpers only issue end, remember and apply calls, so the caller
 * must have the matching group, node or slot open. No function here holds state of its own.
 */
package app.compose.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

import com.qiyukf.nimlib.push.packet.c.d
import com.qiyukf.nimlib.push.packet.c.f
import com.tencent.component.utils.LogUtils

import kotlin.jvm.internal.Intrinsics

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Appends value to the builder's existing text, so LogUtils.b receives the whole accumulated
 * message with level and tag. For example, "ok=" becomes "ok=true".
 */
fun appendBooleanAndLog(builder: StringBuilder, value: Boolean, level: Int, tag: String) {
    builder.append(value)
    LogUtils.b(level, tag, builder.toString())
}

/**
 * Stores value in the current remembered slot first, then queues block to run against the current
 * node with applyValue. The two values are independent of each other.
 */
fun rememberAndApply(block: Function2<Any?, Int, Unit>, value: Int, composer: Composer, applyValue: Int) {
    composer.updateRememberedValue(value)
    composer.apply(applyValue, block)
}

/** Checks both arguments, then always throws. */
fun checkDefinitionArgsAndFail(scope: Scope, scopeName: String, holder: ParametersHolder, holderName: String) {
    Intrinsics.g(scope, scopeName)
    Intrinsics.g(holder, holderName)
    Intrinsics.n()
    throw NullPointerException()
}

/**
 * Closes the replace group and then the node the caller opened. The result is read after both ends
 * and tells whether composition tracing is active.
 */
fun endReplaceGroupAndNode(composer: Composer): Boolean {
    composer.endReplaceGroup()
    composer.endNode()
    return isTraceInProgress()
}

/**
 * Maps value relative to origin. For example, (5 - 2) * 3 + 1 = 10.
 */
fun scaleAndShift(value: Float, origin: Float, scale: Float, offset: Float): Float {
    return (value - origin) * scale + offset
}

/**
 * Float.hashCode is bit-based, so 0.0f and -0.0f give different results. With value 0f, hash 7 and
 * multiplier 31 the result is (0 + 7) * 31 = 217, and Int overflow wraps silently.
 */
fun hashStep(value: Float, hash: Int, multiplier: Int): Int {
    return (value.hashCode() + hash) * multiplier
}

/**
 * Uses the same fold as hashStep, with state.hashCode() as the contribution.
 */
fun hashStateStep(hash: Int, multiplier: Int, state: MutableState<*>): Int {
    return (state.hashCode() + hash) * multiplier
}

/**
 * The returned sum depends on neither packet nor list. The list grows by exactly one element per
 * call.
 */
fun addConvertedAndSum(packet: f, list: MutableList<Any?>, first: Int, second: Int): Int {
    list.add(d.a(packet))
    return first + second
}

/**
 * Counts back from the end, with offset 1 meaning the last element: size 4 and offset 1 read index
 * 3. An offset of 0, or one larger than size, throws IndexOutOfBoundsException.
 */
fun fromEnd(offset: Int, list: List<*>): Any? {
    return list[list.size - offset]
}

/**
 * Builds the string once, passes it with message to Intrinsics.f, and returns that same string,
 * including the builder's earlier contents.
 */
fun appendCharAndCheck(ch: Char, message: String, builder: StringBuilder): String {
    builder.append(ch)
    val result = builder.toString()
    Intrinsics.f(result, message)
    return result
}

fun concatInt(value: Int, prefix: String): String {
    return StringBuilder(prefix).append(value).toString()
}

/**
 * Like the append helpers after it, this mutates the caller's builder and returns its full text,
 * not only the two appended parts.
 */
fun appendLongAndString(value: Long, suffix: String, builder: StringBuilder): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendFloatAndChar(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendLongAndChar(builder: StringBuilder, value: Long, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendBooleanAndChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendBooleanAndString(builder: StringBuilder, value: Boolean, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Output order differs from parameter order. For example, (2, "(", 3, ",", ")") yields "(2,3)".
 * The builder is returned so the caller can keep appending.
 */
fun builderWithTwoInts(first: Int, prefix: String, second: Int, middle: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
}

fun builderWithInt(value: Int, prefix: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

/**
 * Each text goes with its name to Intrinsics.g before any building, so the fresh builder holds
 * only start.
 */
fun checkTextsAndStart(
    first: CharSequence,
    firstName: String,
    second: CharSequence,
    secondName: String,
    start: CharSequence,
): StringBuilder {
    Intrinsics.g(first, firstName)
    Intrinsics.g(second, secondName)
    return StringBuilder().append(start)
}

fun checkTextAndFunctionAndStart(
    text: CharSequence,
    textName: String,
    function: Function1<*, *>,
    functionName: String,
    start: CharSequence,
): StringBuilder {
    Intrinsics.g(text, textName)
    Intrinsics.g(function, functionName)
    return StringBuilder().append(start)
}

fun checkTextAndFunction2AndStart(
    text: CharSequence,
    textName: String,
    function: Function2<*, *, *>,
    functionName: String,
    start: CharSequence,
): StringBuilder {
    Intrinsics.g(text, textName)
    Intrinsics.g(function, functionName)
    return StringBuilder().append(start)
}

fun builderOf(first: String, second: String): StringBuilder {
    return StringBuilder().append(first).append(second)
}

fun builderOfThree(first: String, second: String, third: String): StringBuilder {
    return StringBuilder(first).append(second).append(third)
}

fun setMeasurePolicyAndLocals(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    policy: MeasurePolicy,
    localsComposer: Composer,
    locals: CompositionLocalMap,
): ComposeUiNode.(Int) -> Unit {
    // Updater.set applies the setter only when inserting or when the value differs from the
    // remembered one, so an unchanged policy or locals map causes no node update.
    Updater<ComposeUiNode>(composer).set(policy, companion.SetMeasurePolicy)
    Updater<ComposeUiNode>(localsComposer).set(locals, companion.SetResolvedCompositionLocals)
    // The key-hash setter is returned unapplied, for the caller to set.
    return companion.SetCompositeKeyHash
}

/**
 * FactoryInstanceFactory produces a new instance on each resolution. It is indexed under the
 * definition's primary type in module, and the same factory object is returned.
 */
fun <T> registerFactory(definition: BeanDefinition<T>, module: Module): FactoryInstanceFactory<T> {
    val factory = FactoryInstanceFactory(definition)
    module.indexPrimaryType(factory)
    return factory
}

/**
 * SingleInstanceFactory keeps one instance once created. Registration otherwise matches
 * registerFactory.
 */
fun <T> registerSingle(definition: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> {
    val factory = SingleInstanceFactory(definition)
    module.indexPrimaryType(factory)
    return factory
}

fun invokeWithSum(first: Int, second: Int, block: (Int) -> Any?) {
    block.invoke(first + second)
}

/**
 * The message is prefix followed by the decimal value, so "size " and 12 give "size 12".
 */
fun logWithLong(value: Long, prefix: String, tag: String) {
    com.qiyukf.nimlib.log.c.b.a_2.c(tag, prefix + value.toString())
}

fun appendStatePair(
    builder: StringBuilder,
    first: MutableState<*>,
    firstSuffix: String,
    second: MutableState<*>,
    secondSuffix: String,
) {
    // Each state is appended through its toString(), in the order first, firstSuffix, second,
    // secondSuffix.
    builder.append(first)
    builder.append(firstSuffix)
    builder.append(second)
    builder.append(secondSuffix)
}
