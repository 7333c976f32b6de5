/*
 * Works as a regex-replacement callback that stores matched link markup in ChatHistoryTaskRepo
 * under the given conversation and task. It returns a placeholder string in place of the match.
 * Kind 0 reads a reference link, and any other kind reads a card link. Parse failures are
 * swallowed by runCatching, so the placeholder is still returned.
 */
package app.chat.links

import android.net.Uri
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem
import io.ktor.http.CodecsKt
import kotlin.text.MatchResult

class TaskCardRefParser(
    val repo: ChatHistoryTaskRepo,
    val conversationId: String,
    val taskId: String,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any {
        when (kind) {
            0 -> {
                val result = (input as MatchResult)
                runCatching {
                    // The captured group is prefixed with a scheme so Uri can read its query; a
                    // capture of "x?url=abc" yields "abc", and a missing url yields "" and nothing
                    // is stored.
                    val url = Uri.parse("ref://" + result.groupValues[1]).getQueryParameter("url") ?: ""
                    if (url.length > 0) {
                        // The url is stored after passing through CodecsKt.c.
                        repo.addRefLink(conversationId, taskId, TaskRefLinkItem(CodecsKt.c(url)))
                    }
                }
                // Returned even when parsing failed or url was empty, so every match is replaced.
                return "<\u200e>"
            }
        }
        val result = (input as MatchResult)
        runCatching {
            // Each missing parameter becomes an empty string, so a card is stored with all five
            // fields non-null.
            val uri = Uri.parse("card://" + result.groupValues[1])
            val picUrl = uri.getQueryParameter("pic_url") ?: ""
            val pageUrl = uri.getQueryParameter("page_url") ?: ""
            val title = uri.getQueryParameter("title") ?: ""
            val mcpIcon = uri.getQueryParameter("mcp_icon") ?: ""
            val mcpName = uri.getQueryParameter("mcp_name") ?: ""
            repo.addCardLink(conversationId, taskId, TaskCardLinkItem(picUrl, pageUrl, title, mcpIcon, mcpName))
        }
        // A different character from the kind-0 placeholder, so the two link types leave
        // distinguishable markers.
        return "<\u200f>"
    }
}
