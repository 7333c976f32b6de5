/*
 * Closed set of clickable annotation kinds for Markdown text: Unknown or Keyword.
 */
package com.obvivan.agent.capacity.markdown.annotator

/**
 * 可点击注释的类型
 */
sealed class AnnotatedClickableTypes {
    data object Unknown : AnnotatedClickableTypes()

    /**
     * keyword语法
     */
    data object Keyword : AnnotatedClickableTypes()

    companion object
}
