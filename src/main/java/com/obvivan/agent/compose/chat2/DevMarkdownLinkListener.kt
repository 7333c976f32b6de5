/*
 * Provides a shared link listener that logs each clicked annotation under a debug tag, and a
 * factory that returns a listener which ignores clicks.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.ui.text.LinkInteractionListener
import com.obvivan.agent.capacity.vlog.VLOG

internal val DevMarkdownLinkListener = LinkInteractionListener { linkAnnotation ->
        VLOG.d(
            "DeveloperMarkdownScreen", "Markdown link clicked: $linkAnnotation"
        )
    }

internal fun DevMarkdownLinkListener(): LinkInteractionListener {
    return LinkInteractionListener { it ->
    }
}
