/*
 * Fixed TextStyle values for markdown text, all in sp, with only module-wide visibility. Headings
 * use weight W600 and shrink from 20sp to 15sp as the level rises. The body, code, list and quote
 * styles all use W400 at 15sp with a 24sp line height. agentMarkdownTypography reads these values
 * and layers font family, style and decoration on top of them.
 */
package com.obvivan.agent.compose.markdown

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 全局markdown字体配置
 *
 * 字重（fontWeight）：400、600
 * • 400（Normal）：用于主体内容（正文、段落、引用、列表）
 * • 600（SemiBold）：用于all 标题
 */
/**
 * H1
 */
internal val heading1 = TextStyle(
    fontSize = 20.sp,
    fontWeight = FontWeight.W600,
    lineHeight = 28.sp
)

/**
 * H2
 */
internal val heading2 = TextStyle(
    fontSize = 20.sp,
    fontWeight = FontWeight.W600,
    lineHeight = 28.sp
)

/**
 * H3
 */
internal val heading3 = TextStyle(
    fontSize = 18.sp,
    fontWeight = FontWeight.W600,
    lineHeight = 26.sp
)

/**
 * H4
 */
internal val heading4 = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.W600,
    lineHeight = 24.sp
)

/**
 * H5
 */
internal val heading5 = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.W600,
    lineHeight = 24.sp
)

/**
 * H6
 */
internal val heading6 = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.W600,
    lineHeight = 24.sp
)

/**
 * 全局：所有文本类型
 */
internal val bodyText = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    lineHeight = 24.sp
)
/**
 * 代码块中的代码
 */
internal val codeText = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    lineHeight = 24.sp
)

/**
 * Same values as bodyText; agentMarkdownTypography passes it as the bullet-list style.
 */
internal val listText = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    lineHeight = 24.sp
)

/**
 * agentMarkdownTypography passes this as the ordered-list style. The quote slot there is built
 * instead from bodyText plus italic.
 */
internal val quoteText = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.W400,
    lineHeight = 24.sp
)
