package com.obvivan.agent.capacity.markdown.flavour.parser

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

/**
 * Finds the app's inline markers and turns each into a node of [type]. The GFM lexer yields a
 * marker as `<`, its text and `>`: without [close] a marker is `<` [open] `>` (a ref or card link);
 * with [close] it is `<` [open] text [close] `>` (a highlight).
 */
abstract class AgentBracketTagParser(
    private val type: IElementType,
    private val open: Char,
    private val close: Char? = null,
) : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val delegateIndices = RangesListBuilder()
        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)
        while (iterator.type != null) {
            val end = if (iterator.type == MarkdownTokenTypes.LT) findClose(tokens, iterator) else null
            if (end != null) {
                result.withNode(SequentialParser.Node(iterator.index..end.index + 1, type))
                iterator = end.advance()
                continue
            }
            delegateIndices.put(iterator.index)
            iterator = iterator.advance()
        }
        return result.withFurtherProcessing(delegateIndices.get())
    }

    /** Returns the iterator on the `>` that ends the marker starting at [lt], or null. */
    private fun findClose(tokens: TokensCache, lt: TokensCache.Iterator): TokensCache.Iterator? {
        val text = tokens.originalText
        if (lt.end >= text.length || text[lt.end] != open) return null
        var it = lt.advance()
        if (close == null) {
            it = it.advance()
            return if (it.type == MarkdownTokenTypes.GT && it.start == lt.end + 1) it else null
        }
        while (it.type != null && !(it.type == MarkdownTokenTypes.GT && it.start > lt.end + 1 && text[it.start - 1] == close)) {
            it = it.advance()
        }
        return if (it.type != null) it else null
    }
}
