package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import org.intellij.markdown.ast.ASTNode

/**
 * Settings for building annotated text.
 *
 * @param eolAsNewLine a line break inside a paragraph is kept as a new line instead of a space.
 */
@Immutable
class DefaultMarkdownAnnotatorConfig(val eolAsNewLine: Boolean = false)

/**
 * Lets a caller annotate inline nodes itself. [annotate] returns true when it has appended the
 * node, which then skips the default handling.
 */
@Immutable
class DefaultMarkdownAnnotator(
    val config: DefaultMarkdownAnnotatorConfig,
    val annotate: (AnnotatedString.Builder.(content: String, child: ASTNode) -> Boolean)? = null,
)
