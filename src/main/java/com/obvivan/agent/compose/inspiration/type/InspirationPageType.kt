/*
 * Closed set of three singleton page types, Total, Computer and Phone, plus an empty companion.
 */
package com.obvivan.agent.compose.inspiration.type

internal sealed class InspirationPageType {

    companion object

    data object Total : InspirationPageType()

    data object Computer : InspirationPageType()

    data object Phone : InspirationPageType()
}
