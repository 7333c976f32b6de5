/*
 * Holds one shared custom element type, flagged as a token, in a companion object.
 */
package com.obvivan.agent.capacity.markdown.flavour

import org.intellij.markdown.MarkdownElementType

class AgentMarkdownTokenTypes {
    companion object {
        val token = MarkdownElementType("†", isToken = true)
    }
}
