package com.obvivan.agent.capacity.markdown.flavour.parser

import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes

/** Mini card links, written `<` U+200F `>`; the n-th marker in the text stands for the n-th card link. */
class AgentMiniCardLinkParser : AgentBracketTagParser(AgentMarkdownElementTypes.miniCardLinkTag, '\u200f')
