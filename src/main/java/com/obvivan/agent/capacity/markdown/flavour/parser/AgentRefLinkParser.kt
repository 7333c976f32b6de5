package com.obvivan.agent.capacity.markdown.flavour.parser

import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes

/** Reference links, written `[^n]` with n the 1-based number of the reference. */
class AgentRefLinkParser : AgentBracketTagParser(AgentMarkdownElementTypes.refLinkTag, Regex("\\^\\d+"), false)
