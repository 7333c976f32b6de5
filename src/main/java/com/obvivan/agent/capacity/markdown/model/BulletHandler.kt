package com.obvivan.agent.capacity.markdown.model

import androidx.compose.ui.text.AnnotatedString
import org.intellij.markdown.MarkdownElementType

/** Builds the marker shown before a list item. */
fun interface BulletHandler {
    /**
     * @param type the list's element type (ordered or unordered)
     * @param index the item's position in its list, from 0
     * @param startNumber the number an ordered list starts from
     */
    fun createBullet(type: MarkdownElementType, index: Int, startNumber: Int): AnnotatedString
}
