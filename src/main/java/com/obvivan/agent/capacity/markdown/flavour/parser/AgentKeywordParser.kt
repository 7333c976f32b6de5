package com.obvivan.agent.capacity.markdown.flavour.parser

import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes

/** Keywords, written `[[word]]` with any text that is not only digits. */
class AgentKeywordParser : AgentBracketTagParser(AgentMarkdownElementTypes.keywordTag, Regex("(?!\\d+$)[^\\[\\]]+"), true)
