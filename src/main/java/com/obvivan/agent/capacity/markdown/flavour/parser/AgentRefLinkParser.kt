package com.obvivan.agent.capacity.markdown.flavour.parser

import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes

/** Reference links, written `<` U+200E `>`; the n-th marker in the text stands for the n-th reference. */
class AgentRefLinkParser : AgentBracketTagParser(AgentMarkdownElementTypes.refLinkTag, '\u200e')
