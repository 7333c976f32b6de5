package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import com.obvivan.agent.capacity.markdown.flavour.AgentFlavourDescriptor
import com.obvivan.agent.capacity.markdown.utils.collectReferences
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.parser.MarkdownParser
import org.koin.mp.KoinPlatform

/**
 * Click targets of the Agent-specific links of one message. A missing handler leaves that kind of
 * link as plain text.
 */
@Immutable
class MarkdownStyler(
    val agentRefLinkHandler: AgentRefLinkHandlerImpl?,
    val agentMiniCardLinkHandler: AgentMiniCardLinkHandlerImpl?,
)

/**
 * One parsed message: its source text, the tree built from it, the link definitions found in it
 * and the handlers for its Agent links.
 */
@Immutable
class MarkdownMessageItem(
    val content: String,
    val rootNode: ASTNode,
    val shortReferenceLinks: Map<String, String?>,
    val styler: MarkdownStyler,
) {
    /** The tree's root, the same node as [rootNode]. */
    val astNode: ASTNode get() = rootNode
}

/**
 * Parses [markdownText] with the Agent flavour registered in Koin and collects its link
 * definitions. Every call parses again; use [rememberMarkdownMessageItem] in composables.
 */
fun markdownMessageItem(
    markdownText: String,
    agentRefLinkHandler: AgentRefLinkHandlerImpl? = null,
    agentMiniCardLinkHandlerImpl: AgentMiniCardLinkHandlerImpl? = null,
): MarkdownMessageItem {
    val flavour = KoinPlatform.getKoin().get<AgentFlavourDescriptor>()
    val root = MarkdownParser(flavour).buildMarkdownTreeFromString(markdownText)
    val links = LinkedHashMap<String, String?>()
    collectReferences(links, root, markdownText)
    return MarkdownMessageItem(
        content = markdownText,
        rootNode = root,
        shortReferenceLinks = links,
        styler = MarkdownStyler(agentRefLinkHandler, agentMiniCardLinkHandlerImpl),
    )
}

/** [markdownMessageItem], parsed again only when [markdownText] changes. */
@Composable
fun rememberMarkdownMessageItem(
    markdownText: String,
    agentRefLinkHandler: AgentRefLinkHandlerImpl? = null,
    agentMiniCardLinkHandlerImpl: AgentMiniCardLinkHandlerImpl? = null,
): MarkdownMessageItem = remember(markdownText) {
    markdownMessageItem(markdownText, agentRefLinkHandler, agentMiniCardLinkHandlerImpl)
}
