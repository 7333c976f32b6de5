package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import com.obvivan.agent.capacity.markdown.compose.LocalImageTransformer
import com.obvivan.agent.capacity.markdown.utils.findDescendant
import com.obvivan.agent.capacity.markdown.utils.getNodeText
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/** An image, loaded by the message's image transformer from the link's destination. */
@Composable
fun MarkdownImage(content: String, node: ASTNode) {
    val link = node.findDescendant(MarkdownElementTypes.LINK_DESTINATION)?.getNodeText(content) ?: return
    val image = LocalImageTransformer.current.transform(link) ?: return
    Image(
        painter = image.painter,
        contentDescription = image.contentDescription,
        modifier = image.modifier,
        alignment = image.alignment,
        contentScale = image.contentScale,
    )
}
