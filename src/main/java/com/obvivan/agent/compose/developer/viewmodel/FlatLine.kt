package com.obvivan.agent.compose.developer.viewmodel

/**
 * One line of the web search test query held by DeveloperMarkdownIntent. Nothing reads its
 * content yet, so it carries none.
 */
class FlatLine
