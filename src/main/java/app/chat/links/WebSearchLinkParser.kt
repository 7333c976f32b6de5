/*
 * Works like the repository-backed link parser, but appends the parsed reference or card items to
 * the given list, in match order. Kind 0 handles reference links, and any other kind handles card
 * links.
 */
package app.chat.links

import android.net.Uri
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem
import io.ktor.http.CodecsKt
import kotlin.text.MatchResult

class WebSearchLinkParser(val items: ArrayList<Any>, val kind: Int) :
    (Any?) -> Any? {

    override fun invoke(input: Any?): Any {
        when (kind) {
            0 -> {
                val matchResult = (input as MatchResult)
                runCatching {
                    // A capture such as "x?url=abc" yields "abc"; an empty or missing url adds
                    // nothing to the list.
                    val url = Uri.parse("ref://" + matchResult.groupValues[1]).getQueryParameter("url") ?: ""
                    if (url.length > 0) {
                        items.add(TaskRefLinkItem(CodecsKt.c(url)))
                    }
                }
                // The placeholder is returned whether or not an item was added.
                return "<\u200e>"
            }
        }

        val str = "card://"
        val matchResult = (input as MatchResult)
        runCatching {
            // Missing card parameters become empty strings; a capture that Uri cannot parse adds
            // nothing, because runCatching discards the exception.
            val uri = Uri.parse(str + matchResult.groupValues[1])
            val picUrl = uri.getQueryParameter("pic_url") ?: ""
            val pageUrl = uri.getQueryParameter("page_url") ?: ""
            val title = uri.getQueryParameter("title") ?: ""
            val mcpIcon = uri.getQueryParameter("mcp_icon") ?: ""
            val mcpName = uri.getQueryParameter("mcp_name") ?: ""
            items.add(TaskCardLinkItem(picUrl, pageUrl, title, mcpIcon, mcpName))
        }
        // Differs from the reference placeholder, so the two link kinds stay distinguishable in
        // the output text.
        return "<\u200f>"
    }
}
