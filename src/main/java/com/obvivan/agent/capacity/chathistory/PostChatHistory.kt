/*
 * Sends a chat-history request through the shared Ktor client and turns every outcome into an
 * AgentBaseResponse. The body is sent as JSON, and headers and query parameters are applied by
 * ChatHistoryHeaders and ChatHistoryUrlParams. Some business codes trigger account side effects
 * before the decoded response is returned. Exceptions are logged and turned into a fallback
 * response.
 */
package com.obvivan.agent.capacity.chathistory

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.chathistory.data.ChatHistoryReq
import com.obvivan.agent.capacity.chathistory.data.ChatHistoryResp
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 获取聊天历史
 */
suspend fun postChatHistory(
   baseUrl: String,
   method: HttpMethod,
   request: ChatHistoryReq,
   headers: StringValues,
   params: Parameters
): AgentBaseResponse<ChatHistoryResp>
{
   try
   {
      val response = AgentNet.getClient().request {
         url(baseUrl + "/agentapi/v1/autoglm/history/messages")
         this.method = method
         headers(ChatHistoryHeaders(headers))
         url(ChatHistoryUrlParams(params))
         contentType(ContentType.Application.Json)
         setBody(request)
      }
      // 网络错误
      if (!response.status.isSuccess())
      {
         // A non-2xx status returns a response built from the status text and the current time,
         // and the body is never read.
         return AgentBaseResponse(response.status.description ?: "Unresolved network error", System.currentTimeMillis())
      }
      val resp = response.body<AgentBaseResponse<ChatHistoryResp>>()
      // These codes only cause side effects, and the decoded response is still returned to the
      // caller unchanged.
      if (resp.code == 400000) // 重新登录
      {
         AgentAccount.logout()
         AgentNetTracker.trackTokenRefresh()
      }
      else if (resp.code == 410004) // 账号申诉
      {
         AppAccount.showAccountAppeal(resp.message)
      }
      else if (resp.code == 410005) // 账号封号
      {
         AppAccount.showAccountSuspension(resp.message)
      }
      return resp
   }
   catch (throwable: Throwable)
   {
      throwable.printStackTrace()
      VLOG.e("AgentNet", "catch error: " + throwable.message, true)
   }

   // This line is reached only after a caught throwable, so callers get a response instead of an
   // exception.
   return AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
}
