/*
 * Returns up to the first two elements as a subList view.
 */
package com.obvivan.agent.ext

/**
 * 取 list 中前两项元素
 */
fun <T> List<T>.firstTwo(): List<T> {
    val startIndex = 0.coerceAtMost(size)
    val endIndex = 2.coerceAtMost(size)
    // A size of 1 gives subList(0,1), and a size of 0 falls through to emptyList.
    if (startIndex < endIndex) {
        return subList(startIndex, endIndex)
    }
    return emptyList()
}
