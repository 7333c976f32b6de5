package com.obvivan.agent.capacity.markdown.flavour.parser

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

/**
 * Finds `[` ... `]` groups whose inner text matches [pattern] and turns each into a node of [type].
 * With [doubled] the group must be written with two brackets on each side, `[[` ... `]]`. A group
 * directly followed by `(` or `[` is left alone, since it belongs to a link.
 */
abstract class AgentBracketTagParser(
    private val type: IElementType,
    private val pattern: Regex,
    private val doubled: Boolean,
) : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val delegateIndices = RangesListBuilder()
        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)
        while (iterator.type != null) {
            val close = if (iterator.type == MarkdownTokenTypes.LBRACKET) findClose(tokens, iterator) else null
            if (close != null) {
                result.withNode(SequentialParser.Node(iterator.index..close.index + 1, type))
                iterator = close.advance()
                continue
            }
            delegateIndices.put(iterator.index)
            iterator = iterator.advance()
        }
        return result.withFurtherProcessing(delegateIndices.get())
    }

    /** Returns the iterator on the last closing bracket of the group starting at [open], or null. */
    private fun findClose(tokens: TokensCache, open: TokensCache.Iterator): TokensCache.Iterator? {
        var textStart = open
        if (doubled) {
            if (open.rawLookup(1) != MarkdownTokenTypes.LBRACKET) return null
            textStart = open.advance()
        }
        var it = textStart.advance()
        while (it.type != null && it.type != MarkdownTokenTypes.RBRACKET) {
            if (it.type == MarkdownTokenTypes.LBRACKET || it.type == MarkdownTokenTypes.EOL) return null
            it = it.advance()
        }
        if (it.type == null) return null
        val text = tokens.originalText.subSequence(textStart.end, it.start).toString()
        if (!pattern.matches(text)) return null
        if (doubled) {
            if (it.rawLookup(1) != MarkdownTokenTypes.RBRACKET) return null
            it = it.advance()
        }
        val next = it.rawLookup(1)
        if (next == MarkdownTokenTypes.LPAREN || next == MarkdownTokenTypes.LBRACKET) return null
        return it
    }
}
