/*
 * A function object for Ktor's url block that appends the given query parameters to the first
 * URLBuilder's parameters.
 */
package com.obvivan.agent.capacity.chathistory

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * URL参数
 */
class ChatHistoryUrlParams(private val params: Parameters) : (URLBuilder, URLBuilder) -> Unit
{
   override fun invoke(builder: URLBuilder, url: URLBuilder)
   {
      builder.parameters.appendAll(params)
   }
}
