package com.obvivan.agent.capacity.markdown.utils

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.CompositeASTNode
import org.intellij.markdown.ast.LeafASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.html.entities.Entities

/** Returns the first descendant of [this] with the given [type], or null if none is found. */
internal fun ASTNode.findDescendant(type: IElementType): ASTNode? {
    // Depth-first pre-order: the first match in document order wins, and the receiver itself is
    // never tested.
    for (child in children) {
        if (child.type == type) return child
        child.findDescendant(type)?.let { return it }
    }
    return null
}

/**
 * Extracts the text of an AST node from the full document source, with entities converted.
 */
internal fun ASTNode.getNodeText(allFileText: CharSequence): String {
    val text = getTextInNode(allFileText).toString()
    // Each entity is replaced by its decoded form; text without entities is returned unchanged.
    return entityRegex.replace(text) { match ->
        val code = match.groups[1]?.value?.toInt(16) ?: match.groups[2]?.value?.toInt() ?: Entities.map[match.value]
        if (code == null) match.value else String(Character.toChars(code))
    }
}

/** Named (from [Entities.map]), decimal and hexadecimal character references. */
private val entityRegex = Regex("&(?:#[xX]([0-9a-fA-F]{1,5});|#([0-9]{1,6});|[a-zA-Z][a-zA-Z0-9]*;?)")

/**
 * Converts the receiver list to a list of all elements except the first and last items.
 *
 * @return List<T> A new list containing all elements of the original list except the first and last items.
 */
internal fun <T> List<T>.trimEnds(): List<T> {
    // Needs at least two elements: size 2 gives an empty list, and size 0 or 1 throws. The result
    // is a view backed by the receiver.
    return this.subList(1, this.size - 1)
}

/**
 * Collects link entries from [node] into [collector].
 *
 * Nodes of type [MarkdownElementTypes.LINK_DEFINITION] and [MarkdownElementTypes.INLINE_LINK] are keyed by the text of
 * their [MarkdownElementTypes.LINK_LABEL] / [MarkdownElementTypes.LINK_TEXT] child and map to the text of their
 * [MarkdownElementTypes.LINK_DESTINATION] child; nodes of type [MarkdownElementTypes.AUTOLINK] map their text to itself.
 * When [recursive] is true, all descendants are visited as well.
 */
internal fun collectReferences(
    collector: LinkedHashMap<String, String?>,
    node: ASTNode,
    content: String,
    recursive: Boolean = true,
) {
    // The pair holds the key text and whether the node maps to itself; other node types produce no
    // entry.
    val (label, isAutolink) = when (node.type) {
        MarkdownElementTypes.LINK_DEFINITION -> node.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.getNodeText(content) to false
        MarkdownElementTypes.INLINE_LINK -> node.findChildOfType(MarkdownElementTypes.LINK_TEXT)?.getNodeText(content) to false
        MarkdownElementTypes.AUTOLINK -> {
            // The child is matched by type name rather than identity; with no such child, the
            // node's own text is used.
            val leaf = node.children.firstOrNull { it.type.name == MarkdownElementTypes.AUTOLINK.name } ?: node
            leaf.getNodeText(content) to true
        }
        else -> null to false
    }
    if (label != null) {
        val destination = if (isAutolink) {
            label
        } else {
            // A missing destination child stores a null destination under the label.
            node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.getNodeText(content)
        }
        // A repeated label overwrites the earlier value but keeps its original position in the
        // LinkedHashMap.
        collector[label] = destination
    }

    // Only the top call can turn recursion off; children are always visited with the default true.
    // Nodes without a label still have their children visited.
    if (recursive) {
        for (child in node.children) {
            collectReferences(collector, child, content)
        }
    }
}

/**
 * Recursively rebuilds the nodes, retyping leaves of type [GFMTokenTypes.GFM_AUTOLINK] or
 * [MarkdownElementTypes.AUTOLINK] as [targetType].
 */
internal fun List<ASTNode>.retypeLeaves(targetType: MarkdownElementType): List<ASTNode> {
    // Returns new nodes and leaves the input tree unchanged; retyped leaves keep their offsets, so
    // their text is read from the same source range.
    return map { node ->
        when (node) {
            is LeafASTNode -> {
                if (node.type == GFMTokenTypes.GFM_AUTOLINK || node.type == MarkdownElementTypes.AUTOLINK) {
                    LeafASTNode(targetType, node.startOffset, node.endOffset)
                } else {
                    node
                }
            }
            is CompositeASTNode -> {
                // Composite nodes are rebuilt even when no leaf below them changes.
                CompositeASTNode(node.type, node.children.retypeLeaves(targetType))
            }
            else -> node
        }
    }
}
