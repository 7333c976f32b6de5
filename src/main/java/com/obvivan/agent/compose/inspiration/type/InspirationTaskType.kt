/*
 * Two singleton task types, Complex and Simple, each passing a fixed label string.
 */
package com.obvivan.agent.compose.inspiration.type

internal sealed class InspirationTaskType(val label: String) {

    companion object

    data object Complex : InspirationTaskType("复杂")

    data object Simple : InspirationTaskType("简单")
}
