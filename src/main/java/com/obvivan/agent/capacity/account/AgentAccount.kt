/*
 * Holds the signed-in user's session in Compose state and mirrors each change into MMKV storage.
 * Tokens lose any "Bearer " prefix before they are stored, and user info is stored as JSON, with
 * its userId also passed to AppLog. fetchUserInfo posts to the user-profile endpoint on the IO
 * dispatcher and reacts to some server codes. refreshUserInfo stores the fetched result only when
 * it is valid. logout closes the chat socket, clears the user, tokens and cached bearer tokens,
 * and posts a logout event.
 */
package com.obvivan.agent.capacity.account

import com.obvivan.agent.capacity.vlog.VLOG
import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.bytedance.applog.AppLog
import com.mob.pushsdk.MobPush
import com.obvivan.agent.capacity.account.data.Config
import com.obvivan.agent.capacity.account.data.FetchUserProfileReq
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.main.AgentDefaultEntryController
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.event.UserLogoutOrLogoffEvent
import com.obvivan.agent.tools.MMKVManagerCore

import io.ktor.client.call.body
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * The injected fields below resolve from the global Koin container, because getKoin returns
 * GlobalContext.
 */
object AgentAccount :
    KoinComponent {
    /**
     * Compose readers of these states recompose on each setter call.
     */
    val userInfoState = mutableStateOf<UserInfo>(UserInfo())
    val accessTokenState = mutableStateOf("")
    val refreshTokenState = mutableStateOf("")

    var lastSyncTime: Long = 0

    /**
     * Resolved lazily with synchronized initialization, so the first access from any thread yields
     * a single instance.
     */
    private val chatWebsocketClient by inject<ChatWebsocketClient>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val vmWrapper by inject<AgentVmWrapper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    fun setAccessToken(accessToken: String) {
        // For example, "Bearer abc " becomes "abc", while a value without the prefix is only
        // trimmed.
        accessTokenState.value = accessToken.removePrefix("Bearer ").trim()
        // Written after the state update, so storage holds the same normalized value.
        MMKVManagerCore.putString(
            ACCESS_TOKEN,
            accessTokenState.value
        )
    }

    fun updateConfig(config: Config) {
        // Replaces only config and keeps the other fields; going through setUserInfo persists the
        // change and resends the userId.
        setUserInfo(userInfoState.value.copy(config = config))
    }

    fun setRefreshToken(refreshToken: String) {
        refreshTokenState.value = refreshToken.removePrefix("Bearer ").trim()
        MMKVManagerCore.putString(
            REFRESH_TOKEN,
            refreshTokenState.value
        )
    }

    val config2: Config
        /**
         * The JVM name avoids a clash with the getConfig2 function declared below; userInfo does
         * the same with getUserInfo.
         */
        @JvmName("config2Value") get() = userInfoState.value.config

    val userInfo: UserInfo
        @JvmName("userInfoValue") get() = userInfoState.value

    fun getConfig2(): Config = config2

    fun getUserInfo(): UserInfo = userInfo

    /** Writes go through setAccessToken, so the stored value is the bare token. */
    var accessToken: String
        get() = accessTokenState.value
        /**
         * Renamed on the JVM so it does not clash with the setAccessToken function.
         */
        @JvmName("assignAccessToken") set(value) = setAccessToken(value)

    /** Writes go through setRefreshToken, so the stored value is the bare token. */
    var refreshToken: String
        get() = refreshTokenState.value
        @JvmName("assignRefreshToken") set(value) = setRefreshToken(value)

    /**
     * Bearer value for connections that set the header themselves, or null while logged out.
     */
    fun getAuthToken(): String? = accessTokenState.value.takeIf { it.isNotEmpty() }?.let { "Bearer $it" }

    /**
     * A rejected token ends the local session the same way a logout does.
     */
    fun onTokenExpired() = logout()

    fun setUserInfo(userInfo: UserInfo) {
        userInfoState.value = userInfo
        // On an encoding failure the error is logged and an empty string is stored, while the
        // in-memory state is still updated.
        val userInfoText = try {
            AgentJson.json.encodeToString(UserInfo.serializer(), userInfo)
        } catch (e: Throwable) {
            VLOG.w("AgentJson", "encode failed, ${e.message}")
            ""
        }
        MMKVManagerCore.putString(
            USER_INFO,
            userInfoText
        )

        val userId = userInfo.userId
        Log.d("VolcanoAppLog", "setUserId: $userId")
        // Runs on every call, including logout's empty UserInfo.
        AppLog.a.setUserUniqueID(userId)
    }

    suspend fun fetchUserInfo(userId: String): UserInfo {
        val body = FetchUserProfileReq(
            userId = userId,
        )
        val baseUrl = AgentEnvConfig.baseUrl
        // Empty headers and parameters, so the request carries only the JSON body.
        val extraHeaders = StringValues.Empty
        val extraParams = Parameters.Empty
        val method = HttpMethod.Post
        // Network and decoding run on IO, and every path produces an AgentBaseResponse, so
        // exceptions do not leave this method.
        val response: AgentBaseResponse<UserInfo> = withContext(Dispatchers.IO) {
            try {
                val client = AgentNet.client
                val request = HttpRequestBuilder()
                request.url("$baseUrl/userapi/v1/user-profile")
                request.method = method
                request.headers {
                    if (!extraHeaders.isEmpty()) {
                        appendAll(extraHeaders)
                    }
                }
                request.url {
                    parameters.appendAll(extraParams)
                }
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
                val httpResponse = HttpStatement(request, client).execute()
                // A non-2xx status is turned into a response built from the status description and
                // the current time, and the body is not decoded.
                if (!httpResponse.status.isSuccess()) {
                    return@withContext AgentBaseResponse<UserInfo>(
                        httpResponse.status.description,
                        System.currentTimeMillis()
                    )
                }
                val result = httpResponse.call.body<AgentBaseResponse<UserInfo>>()
                // Server-side codes that force a logout or an account notice
                when (result.code) {
                    // Code 400000 ends the session through logout, then records a token-refresh
                    // event with the tracker.
                    400000 -> {
                        logout()
                        AgentNetTracker.trackTokenRefresh()
                    }
                    // Codes 410004 and 410005 pass the server message to AppAccount handlers.
                    410004 -> AppAccount.handleError410004(result.message)
                    410005 -> AppAccount.handleError410005(result.message)
                }
                // The decoded result is returned even after one of these codes has been handled.
                result
            } catch (e: Throwable) {
                // Any throwable, including a decoding failure, is logged and replaced by a
                // response with a fixed message.
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                AgentBaseResponse<UserInfo>("Unresolved network error", System.currentTimeMillis())
            }
        }
        // A response without data yields a default UserInfo, which callers can test with valid().
        return response.data ?: UserInfo()
    }

    /**
     * 到后台重新刷新用户信息
     */
    suspend fun refreshUserInfo(): UserInfo {
        // Uses the stored userId, which after logout is the default UserInfo's.
        val userInfo = fetchUserInfo(userId = AgentAccount.userInfo.userId)
        // A failed fetch gives a default UserInfo, which is returned but does not overwrite the
        // stored info.
        if (userInfo.valid()) {
            setUserInfo(userInfo = userInfo)
            // Stores the same config a second time, so persistence and the AppLog call run twice.
            updateConfig(userInfo.config)
        }
        return userInfo
    }

    fun logout() {
        showConnectionStateToast(
            chatWebsocketClient.connectionState.value,
            silent = true
        )
        // An open socket is closed as a logout, which starts no reconnect; a closed one stays closed.
        if (chatWebsocketClient.websocketState.connected()) chatWebsocketClient.scope.launch {
            chatWebsocketClient.disconnect(AgentWebsocketDisconnectType.LogoutOrLogoffDisconnect)
        }
        chatWebsocketClient.resetState()
        // User info and both tokens are persisted as empty values.
        setUserInfo(UserInfo())
        setAccessToken("")
        setRefreshToken("")
        // The event is posted after the local values are cleared, so subscribers see the
        // logged-out state.
        EventBus.getDefault().post(UserLogoutOrLogoffEvent())
        // Drops the bearer tokens cached by the Ktor Auth plugin, so later requests do not reuse
        // the old session's tokens.
        AgentNet.client.authProviders
            .filterIsInstance<BearerAuthProvider>()
            .forEach { it.clearToken() }
        vmWrapper.manager.reset()
        MobPush.deleteAlias()

        // 切换到默认主页
        MMKVManagerCore.mmkv.remove("agent_default_main_entry")
        AgentDefaultEntryController.globalNavController.hotDeeplinks.resetReplayCache()
    }

    override fun getKoin(): Koin = GlobalContext.get()
}

/**
 * MMKV keys for the three persisted values.
 */
private const val ACCESS_TOKEN = "access_token"
private const val REFRESH_TOKEN = "refresh_token"
private const val USER_INFO = "userinfo"
