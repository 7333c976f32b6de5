/*
 * Extends the GFM Markdown flavour with custom inline handling and keeps GFM's block-level
 * processing. Inline text is tokenized by _AgentGFMLexer wrapped in a MarkdownLexer. Inline nodes
 * are then built by a custom SequentialParserManager, which lists three Agent parsers, for
 * reference links, mini-card links and keywords, ahead of the standard GFM inline parsers. The
 * sequence runs in list order, so the Agent parsers act on the text before autolinks, code spans,
 * math, images, links and emphasis are matched.
 */
package com.obvivan.agent.capacity.markdown.flavour

import com.obvivan.agent.capacity.markdown.flavour.lexer._AgentGFMLexer
import com.obvivan.agent.capacity.markdown.flavour.parser.AgentKeywordParser
import com.obvivan.agent.capacity.markdown.flavour.parser.AgentMiniCardLinkParser
import com.obvivan.agent.capacity.markdown.flavour.parser.AgentRefLinkParser
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMMarkerProcessor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.flavours.gfm.StrikeThroughDelimiterParser
import org.intellij.markdown.lexer.MarkdownLexer
import org.intellij.markdown.parser.sequentialparsers.EmphasisLikeParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParserManager
import org.intellij.markdown.parser.sequentialparsers.impl.AutolinkParser
import org.intellij.markdown.parser.sequentialparsers.impl.BacktickParser
import org.intellij.markdown.parser.sequentialparsers.impl.EmphStrongDelimiterParser
import org.intellij.markdown.parser.sequentialparsers.impl.ImageParser
import org.intellij.markdown.parser.sequentialparsers.impl.InlineLinkParser
import org.intellij.markdown.parser.sequentialparsers.impl.MathParser
import org.intellij.markdown.parser.sequentialparsers.impl.ReferenceLinkParser

class AgentFlavourDescriptor : GFMFlavourDescriptor() {
    override fun createInlinesLexer(): MarkdownLexer {
        // The generated lexer class is wrapped so the parser can consume its tokens through the
        // MarkdownLexer interface.
        return MarkdownLexer(_AgentGFMLexer())
    }

    /**
     * Block structure such as lists, tables and headings uses GFM's marker processor unchanged.
     */
    override val markerProcessorFactory: GFMMarkerProcessor.Factory = GFMMarkerProcessor.Factory

    override val sequentialParserManager: SequentialParserManager = object : SequentialParserManager() {
        // Fresh parser instances are created each time the sequence is requested.
        override fun getParserSequence(): List<SequentialParser> {
            val refLinkParser = AgentRefLinkParser()
            val miniCardLinkParser = AgentMiniCardLinkParser()
            val keywordParser = AgentKeywordParser()
            val autolinkParser = AutolinkParser(listOf(MarkdownTokenTypes.AUTOLINK, GFMTokenTypes.GFM_AUTOLINK))
            val backtickParser = BacktickParser()
            val mathParser = MathParser()
            val imageParser = ImageParser()
            val inlineLinkParser = InlineLinkParser()
            val referenceLinkParser = ReferenceLinkParser()
            // Emphasis, strong emphasis and strikethrough delimiters are resolved together by one
            // EmphasisLikeParser, which comes last in the sequence.
            val delimitersTypes = arrayOf(EmphStrongDelimiterParser(), StrikeThroughDelimiterParser())
            return listOf(
                refLinkParser,
                miniCardLinkParser,
                keywordParser,
                autolinkParser,
                backtickParser,
                mathParser,
                imageParser,
                inlineLinkParser,
                referenceLinkParser,
                EmphasisLikeParser(*delimitersTypes)
            )
        }
    }
}
