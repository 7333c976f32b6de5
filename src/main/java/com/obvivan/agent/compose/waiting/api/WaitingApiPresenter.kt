/*
 * Sends the queue requests (subscribe-complete, require, cancel), binds an invite code, and opens
 * a server-sent-event stream for queue joining. Each of the four request methods builds a JSON
 * request to a fixed path under the given base URL and runs it on the shared AgentNet client. It
 * decodes the body into AgentBaseResponse, reacts to account-level codes, then switches to the
 * main dispatcher to deliver the result. The overloads that take a CoroutineScope launch the
 * matching suspend method on Dispatchers.IO with POST, the configured base URL, and empty headers
 * and parameters. requestQueueJoin returns a cold Flow, so each collection opens its own SSE
 * connection.
 */
package com.obvivan.agent.compose.waiting.api

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.ktor.AgentDummyResp
import com.obvivan.agent.capacity.ktor.AgentHeaders
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.SSEConnectState
import com.obvivan.agent.capacity.ktor.SSEEvent
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.invite.data.BindInviteCodeReq
import com.obvivan.agent.compose.invite.data.BindInviteCodeRespData
import com.obvivan.agent.compose.waiting.data.RequestWaitingQueueJoinData
import com.obvivan.agent.compose.waiting.data.RequestWaitingRequireRespData
import io.ktor.client.call.body
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * 排队机制网络请求
 */
class WaitingApiPresenter {

    /**
     * 订阅排队完成
     */
    suspend fun requestWaitingSubscribe(
        baseUrl: String,
        method: HttpMethod,
        req: AgentDummyReq,
        headers: StringValues,
        params: Parameters,
        successCallback: (AgentBaseResponse<AgentDummyResp>) -> Unit,
        failureCallback: (AgentBaseResponse<AgentDummyResp>) -> Unit
    ) {
        // Any Throwable from building, sending or decoding lands in the catch below, so the caller
        // always gets exactly one callback and nothing propagates.
        try {
            val httpClient = AgentNet.getClient()
            // Unlike requestQueueJoin, this builder adds no default AgentHeaders; only the headers
            // the caller passes are sent, appended to any already present.
            val httpRequestBuilder = HttpRequestBuilder().apply {
                url("$baseUrl/agentapi/v1/autoglm/queue/subscribe-complete")
                this.method = method
                // The emptiness check only skips a no-op append; an empty StringValues would add
                // nothing anyway.
                if (!headers.isEmpty()) {
                    this.headers.appendAll(headers)
                }
                // Query parameters are appended to the URL even though the body is also sent, so a
                // GET caller can still pass data through params.
                url.parameters.appendAll(params)

                // The content type must be set before setBody so the JSON content negotiation
                // picks up the request object.
                contentType(ContentType.Application.Json)
                setBody(req)
            }

            // Wrapping the builder in an HttpStatement and calling execute reads the whole
            // response, which allows body() to be called afterwards.
            val httpStatement = HttpStatement(httpRequestBuilder, httpClient)
            val response = httpStatement.execute()
            // The body is decoded whatever the HTTP status is; a non-2xx reply whose body is not
            // this JSON shape throws here and is reported through the catch branch instead.
            val resp = response.body<AgentBaseResponse<AgentDummyResp>>()
            // 账号相关错误码处理
            when (resp.code) {
                // Code 400000 logs the user out and records a tracking event; 410004 and 410005
                // show the appeal or suspension UI with the server message. These run before the
                // callbacks and do not change which callback fires.
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(resp.message)
                410005 -> AppAccount.showAccountSuspension(resp.message)
            }
            // Callbacks run on the main dispatcher, so callers may touch UI state directly.
            // Success is decided by the HTTP status alone, so a 200 reply carrying code 400000
            // still reaches successCallback after logout.
            withContext(Dispatchers.Main) {
                if (response.status.isSuccess()) {
                    successCallback(resp)
                } else {
                    failureCallback(resp)
                }
            }
        } catch (e: Throwable) {
            // The error is printed and also logged through VLOG with show set to true.
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: ${e.message}", show = true)

            // The synthetic failure response carries only the exception message, or a fixed
            // fallback text when the message is null, plus the current time.
            val errorResponse = AgentBaseResponse<AgentDummyResp>(
                message = e.message ?: "Unresolved network error",
                time = System.currentTimeMillis()
            )
            // The failure callback is also moved to the main dispatcher, matching the success
            // path.
            withContext(Dispatchers.Main) {
                failureCallback(errorResponse)
            }
        }
    }

    /**
     * 排队机制请求
     */
    suspend fun requestWaitingRequire(
        baseUrl: String,
        method: HttpMethod,
        req: AgentDummyReq,
        headers: StringValues,
        params: Parameters,
        successCallback: (AgentBaseResponse<RequestWaitingRequireRespData>) -> Unit,
        failureCallback: (AgentBaseResponse<RequestWaitingRequireRespData>) -> Unit
    ) {
        // This follows the same request, decode and account-code steps as requestWaitingSubscribe;
        // only the path, response type and failure handling differ.
        try {
            val httpClient = AgentNet.getClient()
            val httpRequestBuilder = HttpRequestBuilder().apply {
                url("$baseUrl/agentapi/v1/autoglm/queue/require")
                this.method = method
                if (!headers.isEmpty()) {
                    this.headers.appendAll(headers)
                }
                url.parameters.appendAll(params)

                contentType(ContentType.Application.Json)
                setBody(req)
            }

            val httpStatement = HttpStatement(httpRequestBuilder, httpClient)
            val response = httpStatement.execute()
            val resp = response.body<AgentBaseResponse<RequestWaitingRequireRespData>>()
            // 账号相关错误码处理
            when (resp.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(resp.message)
                410005 -> AppAccount.showAccountSuspension(resp.message)
            }
            withContext(Dispatchers.Main) {
                // A 2xx status delivers the decoded RequestWaitingRequireRespData response to the
                // caller on the main dispatcher.
                if (response.status.isSuccess()) {
                    successCallback(resp)
                } else {
                    // A non-2xx status goes to InspirationCenterViewModel.showNavToNextError
                    // rather than to the failureCallback parameter.
                    InspirationCenterViewModel.showNavToNextError(resp)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: ${e.message}", show = true)

            val errorResponse = AgentBaseResponse<RequestWaitingRequireRespData>(
                message = e.message ?: "Unresolved network error",
                time = System.currentTimeMillis()
            )
            withContext(Dispatchers.Main) {
                // Exceptions take the same route, so the view model receives both HTTP failures
                // and network or decode failures.
                InspirationCenterViewModel.showNavToNextError(errorResponse)
            }
        }
    }

    /**
     * 排队机制取消
     */
    suspend fun requestWaitingCancel(
        baseUrl: String,
        method: HttpMethod,
        req: AgentDummyReq,
        headers: StringValues,
        params: Parameters,
        successCallback: (AgentBaseResponse<AgentDummyResp>) -> Unit,
        failureCallback: (AgentBaseResponse<AgentDummyResp>) -> Unit
    ) {
        // This follows the same flow as requestWaitingSubscribe, against the cancel path, with
        // both outcomes returned through the given callbacks.
        try {
            val httpClient = AgentNet.getClient()
            val httpRequestBuilder = HttpRequestBuilder().apply {
                // The cancel request body is an AgentDummyReq, which the wrapper below creates
                // with no arguments.
                url("$baseUrl/agentapi/v1/autoglm/queue/cancel")
                this.method = method
                if (!headers.isEmpty()) {
                    this.headers.appendAll(headers)
                }
                url.parameters.appendAll(params)

                contentType(ContentType.Application.Json)
                setBody(req)
            }

            val httpStatement = HttpStatement(httpRequestBuilder, httpClient)
            val response = httpStatement.execute()
            val resp = response.body<AgentBaseResponse<AgentDummyResp>>()
            // 账号相关错误码处理
            when (resp.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(resp.message)
                410005 -> AppAccount.showAccountSuspension(resp.message)
            }
            withContext(Dispatchers.Main) {
                if (response.status.isSuccess()) {
                    successCallback(resp)
                } else {
                    failureCallback(resp)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: ${e.message}", show = true)

            val errorResponse = AgentBaseResponse<AgentDummyResp>(
                message = e.message ?: "Unresolved network error",
                time = System.currentTimeMillis()
            )
            withContext(Dispatchers.Main) {
                failureCallback(errorResponse)
            }
        }
    }

    /**
     * 排队机制邀请码填写
     */
    suspend fun requestWaitingInviteCode(
        baseUrl: String,
        method: HttpMethod,
        req: BindInviteCodeReq,
        headers: StringValues,
        params: Parameters,
        successCallback: (AgentBaseResponse<BindInviteCodeRespData>) -> Unit,
        failureCallback: (AgentBaseResponse<BindInviteCodeRespData>) -> Unit
    ) {
        try {
            val httpClient = AgentNet.getClient()
            val httpRequestBuilder = HttpRequestBuilder().apply {
                // This path sits under userapi rather than the agentapi queue paths used by the
                // other requests.
                url("$baseUrl/userapi/v1/bind-inviter")
                this.method = method
                if (!headers.isEmpty()) {
                    this.headers.appendAll(headers)
                }
                url.parameters.appendAll(params)

                contentType(ContentType.Application.Json)
                // The body is the BindInviteCodeReq; the scope wrapper builds it from the code
                // string alone.
                setBody(req)
            }

            val httpStatement = HttpStatement(httpRequestBuilder, httpClient)
            val response = httpStatement.execute()
            val resp = response.body<AgentBaseResponse<BindInviteCodeRespData>>()
            // 账号相关错误码处理
            when (resp.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(resp.message)
                410005 -> AppAccount.showAccountSuspension(resp.message)
            }
            withContext(Dispatchers.Main) {
                if (response.status.isSuccess()) {
                    successCallback(resp)
                } else {
                    failureCallback(resp)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: ${e.message}", show = true)

            val errorResponse = AgentBaseResponse<BindInviteCodeRespData>(
                message = e.message ?: "Unresolved network error",
                time = System.currentTimeMillis()
            )
            withContext(Dispatchers.Main) {
                failureCallback(errorResponse)
            }
        }
    }

    /**
     * 请求排队机制 SSE
     *
     * 建立排队机制 SSE 连接，接收队列相关的实时推送消息
     *
     * @param baseUrl 基础 URL
     * @param headers SSE 请求头
     * @return Flow<SSEEvent<RequestWaitingQueueJoinData>> SSE 事件流
     */
    fun requestQueueJoin(
        baseUrl: String = AgentEnvConfig.baseUrl,
        headers: StringValues = StringValues.Empty
    ): Flow<SSEEvent<RequestWaitingQueueJoinData>> = flow {
        // Errors are logged and swallowed, so a collector sees the flow finish normally with no
        // Closed event when the connection or decoding fails.
        try {
            val httpClient = AgentNet.getClient()
            val sseUrl = "$baseUrl/agentapi/v1/autoglm/queue/join"
            // The sse call suspends until the server closes the stream or an error occurs, and the
            // collection below runs inside that session.
            httpClient.sse(
                request = {
                    url(sseUrl)
                    method = HttpMethod.Get

                    // 设置默认请求头
                    this.headers.appendAll(AgentHeaders.buildHeaders())

                    // 设置额外的请求头
                    if (!headers.isEmpty()) {
                        // Appending keeps the existing values, so a header name given in both sets
                        // is sent with both values.
                        this.headers.appendAll(headers)
                    }
                },
                deserialize = { typeInfo, jsonString ->
                    val serializer = Json.serializersModule.serializer(typeInfo.kotlinType!!)
                    Json.decodeFromString(serializer, jsonString)
                }
            ) {
                // Each incoming event is handled in order; the flow emits while the SSE session is
                // still open.
                incoming.collect { sse ->
                    val sseData = sse.data
                    // Events with null or empty data, such as keep-alives, are skipped without
                    // emitting anything.
                    if (sseData.isNullOrEmpty()) return@collect
                    // The custom deserializer above resolves the serializer from the runtime type
                    // and decodes with the default Json instance. Malformed JSON throws and ends
                    // the flow through the catch, while a result of the wrong type becomes null.
                    val data = deserializer(typeInfo<RequestWaitingQueueJoinData>(), sseData) as? RequestWaitingQueueJoinData
                    // Only successfully decoded payloads are emitted, tagged Connected; the state
                    // stays Connected for every message.
                    data?.let {
                        emit(SSEEvent(SSEConnectState.Connected, it))
                    }
                }
                // Reached only after the incoming stream completes normally, giving collectors one
                // final Closed event with null data.
                emit(SSEEvent(SSEConnectState.Closed, null))
            }
        } catch (e: Throwable) {
            // The exception is logged with its stack; no error event is emitted to the collector.
            VLOG.e("AgentNet", "agentSseAsync()-->error, check log!", e)
        }
    }

    /**
     * 订阅排队完成：在 [scope] 中以 POST 发起请求
     */
    fun requestWaitingSubscribe(
        scope: CoroutineScope,
        onSuccess: (AgentBaseResponse<AgentDummyResp>) -> Unit,
        onFailure: (AgentBaseResponse<AgentDummyResp>) -> Unit
    ) {
        // The work runs on IO, the suspend overload moves the callbacks to Main, and the launched
        // Job is not returned, so only cancelling the scope stops it.
        scope.launch(Dispatchers.IO) {
            requestWaitingSubscribe(AgentEnvConfig.baseUrl, HttpMethod.Post, AgentDummyReq(), StringValues.Empty, Parameters.Empty, onSuccess, onFailure)
        }
    }

    /**
     * 排队机制请求：在 [scope] 中以 POST 发起请求
     */
    fun requestWaitingRequire(
        scope: CoroutineScope,
        onSuccess: (AgentBaseResponse<RequestWaitingRequireRespData>) -> Unit,
        onFailure: (AgentBaseResponse<RequestWaitingRequireRespData>) -> Unit
    ) {
        // onFailure is passed through, but the suspend overload sends failures to the inspiration
        // view model as well as it.
        scope.launch(Dispatchers.IO) {
            requestWaitingRequire(AgentEnvConfig.baseUrl, HttpMethod.Post, AgentDummyReq(), StringValues.Empty, Parameters.Empty, onSuccess, onFailure)
        }
    }

    /**
     * 排队机制取消：在 [scope] 中以 POST 发起请求
     */
    fun requestWaitingCancel(
        scope: CoroutineScope,
        onSuccess: (AgentBaseResponse<AgentDummyResp>) -> Unit,
        onFailure: (AgentBaseResponse<AgentDummyResp>) -> Unit
    ) {
        // This uses the same fire-and-forget pattern as the other wrappers, with a POST to the
        // cancel path and no headers or parameters.
        scope.launch(Dispatchers.IO) {
            requestWaitingCancel(AgentEnvConfig.baseUrl, HttpMethod.Post, AgentDummyReq(), StringValues.Empty, Parameters.Empty, onSuccess, onFailure)
        }
    }

    /**
     * 排队机制邀请码填写：在 [scope] 中以 POST 绑定 [code]
     */
    fun requestWaitingInviteCode(
        scope: CoroutineScope,
        code: String,
        onSuccess: (AgentBaseResponse<BindInviteCodeRespData>) -> Unit,
        onFailure: (AgentBaseResponse<BindInviteCodeRespData>) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // The code string is put into BindInviteCodeReq unchanged; nothing is checked here, so
            // an empty code is still sent.
            requestWaitingInviteCode(AgentEnvConfig.baseUrl, HttpMethod.Post, BindInviteCodeReq(inviteCode = code), StringValues.Empty, Parameters.Empty, onSuccess, onFailure)
        }
    }

    companion object
}
