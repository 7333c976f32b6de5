/*
 * Sends the four login-flow requests (one-click login, verification-code request, code login and
 * profile setup) as JSON POSTs to paths under AgentEnvConfig.baseUrl. Each public method builds
 * its request body on the caller's thread, then launches a coroutine on Dispatchers.IO that
 * executes a Ktor HttpStatement and decodes the reply as an AgentBaseResponse. Before any callback
 * runs, the body's code can trigger account-wide side effects through AgentAccount or AppAccount.
 * The caller's success or failure handler is then invoked on Dispatchers.Main. The methods return
 * at once and keep no state between calls.
 */
package com.obvivan.agent.compose.login.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.compose.login.data.LoginSetProfileReq
import com.obvivan.agent.compose.login.data.OneClickLoginReq
import com.obvivan.agent.compose.login.data.RequestVerifyCodeReq
import com.obvivan.agent.compose.login.data.RequestVerifyCodeRespData
import com.obvivan.agent.compose.login.data.VerifyCodeLoginReq
import com.obvivan.agent.tools.AESCBCEncryption

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

/**
 * Every method takes the CoroutineScope that owns its request. Because cancellation is rethrown in
 * each catch block, cancelling that scope stops the request without calling either handler.
 */
class LoginApiPresenter {

    /**
     * 一键登录
     */
    fun oneClickLogin(
        scope: CoroutineScope,
        opToken: String,
        token: String,
        operator:String,
        successHandler: (AgentBaseResponse<UserInfo>) -> Unit,
        failureHandler: (AgentBaseResponse<UserInfo>) -> Unit
    ) {
        // The device id is read from VolcanoAppLog.getDid2() when oneClickLogin is called and is
        // sent with the tokens and operator passed in.
        val req = OneClickLoginReq(
            deviceId = VolcanoAppLog.getDid2(),
            token=token,
            opToken=opToken,
            operator=operator
        )
        // baseUrl is captured before launching. The request therefore goes to the environment
        // configured at call time, even if AgentEnvConfig.baseUrl changes before the coroutine
        // starts.
        val baseUrl = AgentEnvConfig.baseUrl
        val headers: StringValues = StringValues.Empty
        val params: Parameters = Parameters.Empty
        // Network I/O and decoding run on Dispatchers.IO, and oneClickLogin returns before the
        // request is sent.
        scope.launch(Dispatchers.IO) {
            try {
                val httpStatement: HttpStatement =
                    HttpStatement(
                        builder = HttpRequestBuilder().apply {
                            url(baseUrl+"/userapi/v1/oneclick-login")
                            this.method = HttpMethod.Post
                            headers {
                                if (!headers.isEmpty()) {
                                    this.appendAll(headers)
                                }
                            }
                            url.parameters.appendAll(params)
                            contentType(ContentType.Application.Json)
                            this.setBody(req)
                        },
                        client = AgentNet.getSecondClient()
                    )
                val response: HttpResponse = httpStatement.execute()
                // Any exception from execute() or body() lands in the catch block below rather
                // than in a handler directly. That includes a connection error or a reply that
                // does not decode as AgentBaseResponse<UserInfo>.
                val baseResponse: AgentBaseResponse<UserInfo> = response.body()
                // These checks read only the body's code, not the HTTP status, and run on the IO
                // thread before any handler. For example, a 200 reply with code 400000 logs the
                // account out and tracks a token refresh, then still reaches successHandler. At
                // most one branch fires per reply.
                if (baseResponse.code == 400000) {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }else if(baseResponse.code==410004){
                    AppAccount.showAccountAppeal(baseResponse.message)
                }else if(baseResponse.code==410005){
                    AppAccount.showAccountSuspension(baseResponse.message)
                }
                // withContext keeps the IO coroutine suspended until the handler returns on the
                // main thread, so the coroutine finishes only after the callback does.
                withContext(Dispatchers.Main) {
                    // The handler is chosen by HTTP status alone. Any 2xx status goes to
                    // successHandler whatever the body code is, and any other status passes the
                    // decoded body to failureHandler.
                    if (response.status.isSuccess()) {
                        successHandler.invoke(baseResponse)
                    } else {
                        failureHandler.invoke(baseResponse)
                    }
                }
            } catch (e: Throwable) {
                // Because Throwable is caught, cancellation would otherwise be reported as a
                // failure. Rethrowing it lets the coroutine end as cancelled.
                if (e is CancellationException) throw e
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                withContext(Dispatchers.Main) {
                    // The failure response is built from the exception message, or a fixed text
                    // when the message is null, plus the current time in milliseconds. It is not
                    // built from any server reply.
                    failureHandler.invoke(AgentBaseResponse<UserInfo>(e.message ?: "Unresolved network error",System.currentTimeMillis()))
                }
            }
        }
    }


    /**
     * 申请验证码
     */
    fun requestVerificationCode(
        scope: CoroutineScope,
        phoneNum: String,
        successHandler: (AgentBaseResponse<RequestVerifyCodeRespData>) -> Unit,
        failureHandler: (AgentBaseResponse<RequestVerifyCodeRespData>) -> Unit
    ) {
        // The key and the IV below are both selected by AgentEnvConfig.isDebugEnv(), so the pair
        // used always comes from the same environment.
        val key = if (AgentEnvConfig.isDebugEnv()) {
            "DEBUG_AES_KEY_PLACEHOLDER"
        } else {
            "RELEASE_AES_KEY_PLACEHOLDER"
        }
        val iv = if (AgentEnvConfig.isDebugEnv()) {
            "DEBUG_AES_IV_PLACEHOLDER"
        } else {
            "RELEASE_AES_IV_PLACEHOLDER"
        }
        val did = VolcanoAppLog.getDid2()
        // Only the AES-CBC cipher text of phoneNum is put into the request; the plain number is
        // not sent.
        val encrypt = AESCBCEncryption.aesCBCEncrypt(phoneNum, key, iv)
        // sourceId is the fixed text "android" for every request made by this method.
        val req = RequestVerifyCodeReq(
            phone = encrypt,
            deviceId = did,
            sourceId = "android"
        )
        val baseUrl = AgentEnvConfig.baseUrl
        val headers: StringValues = StringValues.Empty
        val params: Parameters = Parameters.Empty
        // The request is launched on Dispatchers.IO after encryption has already run on the
        // caller's thread. A failure inside aesCBCEncrypt therefore surfaces to the caller instead
        // of reaching failureHandler.
        scope.launch(Dispatchers.IO) {
            try {
                val httpStatement: HttpStatement =
                    HttpStatement(
                        builder = HttpRequestBuilder().apply {
                            url(baseUrl+"/userapi/v1/send-code")
                            this.method = HttpMethod.Post
                            headers {
                                if (!headers.isEmpty()) {
                                    this.appendAll(headers)
                                }
                            }
                            url.parameters.appendAll(params)
                            contentType(ContentType.Application.Json)
                            this.setBody(req)
                        },
                        client = AgentNet.getSecondClient()
                    )
                val response: HttpResponse = httpStatement.execute()
                // The reply is decoded with RequestVerifyCodeRespData as its payload type. A body
                // that does not match that type ends in the catch block.
                val baseResponse: AgentBaseResponse<RequestVerifyCodeRespData> = response.body()
                // The same code handling as oneClickLogin applies here. A send-code reply can log
                // the account out, or pass its message to AppAccount.showAccountAppeal or
                // showAccountSuspension.
                if (baseResponse.code == 400000) {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }else if(baseResponse.code==410004){
                    AppAccount.showAccountAppeal(baseResponse.message)
                }else if(baseResponse.code==410005){
                    AppAccount.showAccountSuspension(baseResponse.message)
                }
                withContext(Dispatchers.Main) {
                    if (response.status.isSuccess()) {
                        successHandler.invoke(baseResponse)
                    } else {
                        failureHandler.invoke(baseResponse)
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown for the same reason as in oneClickLogin, so a cancelled
                // scope calls neither handler.
                if (e is CancellationException) throw e
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                withContext(Dispatchers.Main) {
                    failureHandler.invoke(AgentBaseResponse<RequestVerifyCodeRespData>(e.message ?: "Unresolved network error",System.currentTimeMillis()))
                }
            }
        }
    }

    /**
     * 设置个人资料
     */
    fun setProfile(
        scope: CoroutineScope,
        gender: Int,
        userName: String,
        successHandler: (AgentBaseResponse<UserInfo>) -> Unit,
        failureHandler: (AgentBaseResponse<UserInfo>) -> Unit
    ) {
        // The user id is read from AgentAccount when setProfile is called, not when the request
        // runs. It reflects whichever account was current at that moment.
        val userId = AgentAccount.userInfo.userId
        val req = LoginSetProfileReq(
            userId = userId,
            userName = userName,
            gender = gender
        )
        val baseUrl = AgentEnvConfig.baseUrl
        val headers: StringValues = StringValues.Empty
        val params: Parameters = Parameters.Empty
        scope.launch(Dispatchers.IO) {
            try {
                // This request is built through AgentNet.getClient(), while the other three
                // methods use AgentNet.getSecondClient(). Whatever distinguishes those clients
                // applies here.
                val httpStatement: HttpStatement =
                    HttpStatement(
                        builder = HttpRequestBuilder().apply {
                            url(baseUrl+"/userapi/v1/user/set-profile")
                            this.method = HttpMethod.Post
                            headers {
                                if (!headers.isEmpty()) {
                                    this.appendAll(headers)
                                }
                            }
                            url.parameters.appendAll(params)
                            contentType(ContentType.Application.Json)
                            this.setBody(req)
                        },
                        client = AgentNet.getClient()
                    )
                val response: HttpResponse = httpStatement.execute()
                // The reply is decoded as a UserInfo payload, so the success handler receives the
                // profile as returned by the server.
                val baseResponse: AgentBaseResponse<UserInfo> = response.body()
                // The logout, appeal and suspension handling also runs for a profile reply, before
                // the handler is chosen.
                if (baseResponse.code == 400000) {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }else if(baseResponse.code==410004){
                    AppAccount.showAccountAppeal(baseResponse.message)
                }else if(baseResponse.code==410005){
                    AppAccount.showAccountSuspension(baseResponse.message)
                }
                withContext(Dispatchers.Main) {
                    if (response.status.isSuccess()) {
                        successHandler.invoke(baseResponse)
                    } else {
                        failureHandler.invoke(baseResponse)
                    }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                withContext(Dispatchers.Main) {
                    failureHandler.invoke(AgentBaseResponse<UserInfo>(e.message ?: "Unresolved network error",System.currentTimeMillis()))
                }
            }
        }
    }


    /**
     * 验证码登录
     */
    fun login(
        scope: CoroutineScope,
        req: VerifyCodeLoginReq,
        successHandler: (AgentBaseResponse<UserInfo>) -> Unit,
        failureHandler: (AgentBaseResponse<UserInfo>) -> Unit
    ) {
        // login sends the caller's VerifyCodeLoginReq unchanged. Unlike oneClickLogin and
        // requestVerificationCode, it adds no device id and encrypts nothing itself.
        val baseUrl = AgentEnvConfig.baseUrl
        val headers: StringValues = StringValues.Empty
        val params: Parameters = Parameters.Empty
        scope.launch(Dispatchers.IO) {
            try {
                val httpStatement: HttpStatement =
                    HttpStatement(
                        builder = HttpRequestBuilder().apply {
                            url(baseUrl+"/userapi/v1/app-login")
                            this.method = HttpMethod.Post
                            headers {
                                if (!headers.isEmpty()) {
                                    appendAll(headers)
                                }
                            }
                            url.parameters.appendAll(params)
                            contentType(ContentType.Application.Json)
                            setBody(req)
                        },
                        client = AgentNet.getSecondClient()
                    )
                val response: HttpResponse = httpStatement.execute()
                val baseResponse: AgentBaseResponse<UserInfo> = response.body()
                // Code 400000 here calls AgentAccount.logout() even though this is a login
                // request. A later successHandler call can then see the account already logged
                // out.
                if (baseResponse.code == 400000) {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }else if(baseResponse.code==410004){
                    AppAccount.showAccountAppeal(baseResponse.message)
                }else if(baseResponse.code==410005){
                    AppAccount.showAccountSuspension(baseResponse.message)
                }
                withContext(Dispatchers.Main) {
                    // A non-2xx status whose body still decodes reaches failureHandler with the
                    // server's code and message. A body that does not decode is reported through
                    // the catch block instead.
                    if (response.status.isSuccess()) {
                        successHandler.invoke(baseResponse)
                    } else {
                        failureHandler.invoke(baseResponse)
                    }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                // The error is both printed and logged under the "AgentNet" tag before the failure
                // handler is called on the main thread.
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                withContext(Dispatchers.Main) {
                    failureHandler.invoke(AgentBaseResponse<UserInfo>(e.message ?: "Unresolved network error",System.currentTimeMillis()))
                }
            }
        }
    }
}
