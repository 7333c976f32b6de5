/*
 * A function object that copies the given header values into a Ktor HeadersBuilder and adds
 * nothing when the values are empty.
 */
package com.obvivan.agent.capacity.chathistory

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class ChatHistoryHeaders(private val headers: StringValues) : (HeadersBuilder) -> Unit
{
   override fun invoke(headers: HeadersBuilder): Unit
   {
      // 请求头
      if (!this.headers.isEmpty())
      {
         headers.appendAll(this.headers)
      }
   }
}
