/*
 * Builds the marker text placed before a list item. Kind 0 gives a styled bullet, and any other
 * kind gives a number derived from the item's position; both use 15 sp, weight 600 and a 24 sp
 * line height.
 */
package com.obvivan.agent.capacity.markdown.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.obvivan.agent.capacity.markdown.model.BulletHandler

import org.intellij.markdown.MarkdownElementType

/** Kind 0 renders a colored bullet, any other kind a numbered marker. */
class ListBulletHandler(val kind: Int) : BulletHandler {

    /**
     * The element type is never consulted, since only kind chooses the marker; kind 0 also ignores
     * index and startNumber.
     */
    override fun createBullet(type: MarkdownElementType, index: Int, startNumber: Int): AnnotatedString {
        return when (kind) {
            0 -> buildAnnotatedString {
                // The text style is converted to a span style, so the fixed color and weight apply
                // only to the appended marker.
                withStyle(
                    style = TextStyle(
                        color = Color(0xFFFC5D1E),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.sp
                    ).toSpanStyle()
                ) {
                    append("• ")
                }
            }

            else -> buildAnnotatedString {
                withStyle(
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.sp
                    ).toSpanStyle()
                ) {
                    // The shown number is the start plus the index, so startNumber 3 and index 2
                    // give "5. "; no color is set in this branch.
                    append("${startNumber + index}. ")
                }
            }
        }
    }
}
