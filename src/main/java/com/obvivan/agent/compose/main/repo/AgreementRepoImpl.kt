/*
 * Sends one of four request bodies to a single set-config endpoint and, when the reply carries
 * data, writes the server's four agreement flags into AgentAccount's config. Each public method
 * picks a request, awaits postSetConfig and stops early if there is no data. postSetConfig builds
 * a JSON POST on the IO dispatcher and turns non-success statuses and thrown errors into
 * message-and-timestamp responses. For certain business codes it logs out or shows account dialogs
 * before returning the parsed result.
 */
package com.obvivan.agent.compose.main.repo

import android.util.Log
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.Config
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.main.data.SetConfigRespData
import com.obvivan.agent.compose.main.data.SetOptimizeDataReq
import com.obvivan.agent.compose.main.data.SetSaveDataReq
import com.obvivan.agent.compose.main.data.UserManualSetConfigReq
import com.obvivan.agent.compose.main.data.VmInitSetConfigReq
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgreementRepoImpl : IAgreementRepo {

    override suspend fun fetchAgreementPage(optimizeData: Int, saveData: Int) {
        // A positive optimizeData wins over saveData. For example, (1, 1) sends only the optimize
        // request, while (0, 5) or (-1, 5) sends the save request carrying 5.
        val data = if (optimizeData > 0) {
            postSetConfig(SetOptimizeDataReq(optimizeData)).data
        } else {
            postSetConfig(SetSaveDataReq(saveData)).data
        }
        // When the request fails, data is null and the local config stays unchanged.
        if (data == null) return

        // All four fields come from the response, so the server's values replace every local flag,
        // not only the one this request changed.
        AgentAccount.updateConfig(
            Config(
                vmInit = data.vmInit,
                userManual = data.userManual,
                optimizeData = data.optimizeData,
                saveVmData = data.saveVmData,
            )
        )
    }

    override suspend fun fetchAgreementConfig() {
        // This uses the same early exit as above: a missing data field leaves the stored config
        // untouched.
        val data = postSetConfig(UserManualSetConfigReq(userManual = true)).data ?: return

        AgentAccount.updateConfig(
            Config(
                vmInit = data.vmInit,
                userManual = data.userManual,
                optimizeData = data.optimizeData,
                saveVmData = data.saveVmData,
            )
        )
    }

    override suspend fun fetchAgreementDetail() {
        val data = postSetConfig(VmInitSetConfigReq(vmInit = true)).data ?: return

        AgentAccount.updateConfig(
            Config(
                vmInit = data.vmInit,
                userManual = data.userManual,
                optimizeData = data.optimizeData,
                saveVmData = data.saveVmData,
            )
        )
    }

    // Posts the request to the set-config endpoint on the IO dispatcher; any failure yields an error response.
    private suspend inline fun <reified T : Any> postSetConfig(request: T): AgentBaseResponse<SetConfigRespData> {
        val baseUrl = AgentEnvConfig.baseUrl
        // With both values empty, the header block appends nothing and no query parameters are
        // added to the URL.
        val extraHeaders: StringValues = StringValues.Empty
        val queryParameters: Parameters = Parameters.Empty
        val requestMethod = HttpMethod.Post
        return withContext(Dispatchers.IO) {
            try {
                val client = AgentNet.getClient()
                val builder = HttpRequestBuilder()
                builder.url("$baseUrl/userapi/v1/user/set-config")
                builder.method = requestMethod
                builder.headers {
                    if (!extraHeaders.isEmpty()) {
                        appendAll(extraHeaders)
                    }
                }
                builder.url { parameters.appendAll(queryParameters) }
                builder.contentType(ContentType.Application.Json)
                // Because T is reified, setBody keeps the concrete request type, so the JSON
                // serializer can encode it.
                builder.setBody(request)
                val response = HttpStatement(builder, client).execute()
                // A non-success status returns before the body is read, so the business-code
                // handling below never runs for it.
                if (!response.status.isSuccess()) {
                    return@withContext AgentBaseResponse<SetConfigRespData>(
                        response.status.description ?: "Unresolved network error",
                        System.currentTimeMillis()
                    )
                }
                val result = response.body<AgentBaseResponse<SetConfigRespData>>()
                val msg = result.message
                // These codes trigger side effects, but the result is still returned, so a caller
                // can update its config if data is present. Any other code passes through
                // unchanged.
                when (result.code) {
                    400000 -> {
                        AgentAccount.logout()
                        AgentNetTracker.trackTokenRefresh()
                    }
                    410004 -> AppAccount.showAccountAppeal(msg)
                    410005 -> AppAccount.showAccountSuspension(msg)
                }
                return@withContext result
            } catch (e: Throwable) {
                e.printStackTrace()
                Log.e("AgentNet", "catch error: " + e.message)
            }
            // This is reached only after a caught exception, because every other path returns from
            // inside the try.
            AgentBaseResponse<SetConfigRespData>("Unresolved network error", System.currentTimeMillis())
        }
    }

}
