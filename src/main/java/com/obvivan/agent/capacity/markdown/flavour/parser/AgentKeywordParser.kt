package com.obvivan.agent.capacity.markdown.flavour.parser

import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes

/** Keywords: the highlights the chat deserializers write as `<` U+200C text U+200D `>`. */
class AgentKeywordParser : AgentBracketTagParser(AgentMarkdownElementTypes.keywordTag, '\u200c', '\u200d')
