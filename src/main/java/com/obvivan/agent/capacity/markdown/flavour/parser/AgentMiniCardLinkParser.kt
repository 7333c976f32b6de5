package com.obvivan.agent.capacity.markdown.flavour.parser

import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes

/** Mini card links, written `[[n]]` with n the 1-based number of the card. */
class AgentMiniCardLinkParser : AgentBracketTagParser(AgentMarkdownElementTypes.miniCardLinkTag, Regex("\\d+"), true)
