package com.obvivan.agent.capacity.markdown.flavour.lexer

import org.intellij.markdown.flavours.gfm.lexer._GFMLexer
import org.intellij.markdown.lexer.GeneratedLexer

/**
 * Inline lexer of the Agent flavour. It yields the GFM inline tokens; the Agent constructs are
 * recognised afterwards by the sequential parsers from these tokens.
 */
@Suppress("ClassName")
class _AgentGFMLexer : GeneratedLexer by _GFMLexer()
