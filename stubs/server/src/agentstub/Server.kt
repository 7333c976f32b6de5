package agentstub

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.sse.SSE
import io.ktor.server.sse.sse
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.pingPeriod
import io.ktor.server.websocket.webSocket
import io.ktor.serialization.kotlinx.json.json
import io.ktor.sse.ServerSentEvent
import io.ktor.util.AttributeKey
import io.ktor.websocket.CloseReason
import io.ktor.websocket.close
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.ServerSocket
import java.time.LocalDate
import java.util.UUID
import kotlin.time.Duration.Companion.seconds

/**
 * Stand-in for the app's backend: a local Ktor server on 127.0.0.1 answering the HTTP endpoints,
 * the queue SSE stream and the chat websocket with the shapes the app's data classes decode.
 * Every answer is computed from [state] and from what the client sent.
 */
object AgentStubServer {
    private var server: EmbeddedServer<*, *>? = null
    private var ticker: Job? = null

    /** The backend's memory; a new one comes with every [start]. */
    var state = State()
        private set

    /** Background work that outlives a request: queue ticks and running agent queries. */
    internal var scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        private set

    /** Starts the server on [port] (0 picks a free one) and returns the port it is bound to. */
    @Synchronized
    fun start(port: Int = 0): Int {
        stop()
        state = State()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val s = embeddedServer(CIO, port = port, host = "127.0.0.1") { module(state) }
        s.start(wait = false)
        server = s
        ticker = scope.launch {
            while (isActive) {
                delay(state.queueTickMillis)
                state.advanceQueue()
            }
        }
        return runBlocking { s.engine.resolvedConnectors().first().port }
    }

    @Synchronized
    fun stop() {
        ticker?.cancel()
        scope.cancel()
        server?.stop(100, 500)
        server = null
    }
}

/** Starts the server on the port given as first argument, or on 8707 when that is free. */
fun main(args: Array<String>) {
    val wanted = args.firstOrNull()?.toIntOrNull()
        ?: if (runCatching { ServerSocket(8707).close() }.isSuccess) 8707 else 0
    val port = AgentStubServer.start(wanted)
    println("[agent-stub] listening on http://127.0.0.1:$port")
    Thread.currentThread().join()
}

private val UserKey = AttributeKey<User>("agent-stub-user")

/** Paths the app calls with its plain client, without a bearer token. */
private val publicPaths = setOf(
    "/userapi/v1/refresh",
    "/userapi/v1/oneclick-login",
    "/userapi/v1/send-code",
    "/userapi/v1/app-login",
    "/agentapi/v1/app-config",
    "/agentapi/v1/assist/h5-config",
)

/** A business error: the envelope carries [code] and [msg] and no data. */
private class Fail(val code: Int, val msg: String)

private fun envelope(code: Int, msg: String, data: Any?) = obj(
    "code" to code,
    "msg" to msg,
    "time" to System.currentTimeMillis(),
    "trace" to UUID.randomUUID().toString().replace("-", ""),
    "data" to data,
)

private suspend fun ApplicationCall.respondJson(body: JsonObject) =
    respondText(body.toString(), ContentType.Application.Json)

private fun packageOf(version: String): ByteArray = java.io.ByteArrayOutputStream().also { out ->
    java.util.zip.ZipOutputStream(out).use { it.putNextEntry(java.util.zip.ZipEntry("version.txt")); it.write(version.toByteArray()) }
}.toByteArray()

private fun ApplicationCall.baseUrl(): String =
    "http://" + (request.headers[HttpHeaders.Host] ?: "127.0.0.1")

private fun Application.module(state: State) {
    install(ContentNegotiation) { json(lenientJson) }
    install(SSE)
    install(WebSockets) { pingPeriod = 15.seconds }

    // Bearer check for everything but the plain-client paths: HTTP 401 lets the client's bearer
    // provider refresh and retry. A banned or appealing user gets the matching business code.
    intercept(ApplicationCallPipeline.Plugins) {
        val path = call.request.path()
        if (path in publicPaths || path.startsWith("/h5/")) return@intercept
        val token = call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer")?.trim().orEmpty()
        val user = state.userByAccess(token)
        if (user == null) {
            call.response.header(HttpHeaders.WWWAuthenticate, "Bearer realm=\"agent\"")
            call.respond(HttpStatusCode.Unauthorized)
            finish()
            return@intercept
        }
        if (user.standing.isNotEmpty() && !path.endsWith("/banned-appeal") && !path.endsWith("/conn")) {
            val code = if (user.standing == "banned") 410005 else 410004
            call.respondJson(envelope(code, user.standingReason, null))
            finish()
            return@intercept
        }
        state.completeTask(user, PointTask.DailyCheckIn)
        call.attributes.put(UserKey, user)
    }

    routing {
        userRoutes(state)
        agentRoutes(state)
        pointRoutes(state)
        get("/h5/{page}") {
            val page = call.parameters["page"].orEmpty()
            // The update's package (auto-update's url): a small zip, as an APK is, holding its version name.
            if (page.endsWith(".apk")) return@get call.respondBytes(packageOf(page.removePrefix("agent_").removeSuffix(".apk")), ContentType("application", "vnd.android.package-archive"))
            call.respondText("<html><head><title>$page</title></head><body><h1>$page</h1></body></html>", ContentType.Text.Html)
        }
        sse("/agentapi/v1/{app}/queue/join") {
            val user = call.attributes[UserKey]
            state.joinQueue(user)
            while (!user.admitted) {
                val position = state.queue.indexOf(user) + 1
                if (position == 0) return@sse // cancelled
                val data = obj(
                    "status" to "in_queue",
                    "position" to position.toString(),
                    // Those ahead of the user: the page reads it as 前方还有 N 人, and 0 as the user's turn next.
                    "total" to (position - 1).toString(),
                    "etr" to (position * state.queueTickMillis / 1000).toString(),
                    "trace_id" to user.id,
                )
                send(ServerSentEvent(data = data.toString()))
                delay(minOf(state.queueTickMillis / 2, 500L))
            }
            send(ServerSentEvent(data = obj("status" to "dequeued", "position" to "0", "total" to state.queue.size.toString(), "etr" to "0", "trace_id" to user.id).toString()))
        }
        for (path in listOf("/agentapi/v2/{app}/conn", "/inner-dr/v1/{app}/conn")) {
            webSocket(path) {
                val user = call.attributes[UserKey]
                AgentSocket(state, user, this, AgentStubServer.scope).run()
            }
        }
    }
}

/**
 * Declares an endpoint answering any method: the app's *PostSync helpers send a JSON body on GET
 * too. [block] gets the parsed body and returns the envelope's data, or throws nothing and returns
 * a [Fail] for a business error.
 */
private fun Route.api(path: String, block: suspend ApiCall.() -> Any?) {
    route(path) {
        handle {
            // The client's OkHttp engine drops a GET's body but still sends its Content-Length: a GET's
            // body is never read (it would wait for bytes that never come) and its connection is
            // closed after the answer, as the declared bytes would swallow the next request.
            val sent = call.request.httpMethod != HttpMethod.Get
            if (!sent) call.response.header(HttpHeaders.Connection, "close")
            val body = parseObject(if (sent) runCatching { call.receiveText() }.getOrDefault("") else "")
            val result = ApiCall(call, body, call.attributes.getOrNull(UserKey)).block()
            call.respondJson(if (result is Fail) envelope(result.code, result.msg, null) else envelope(0, "", result))
        }
    }
}

private class ApiCall(val call: ApplicationCall, val body: JsonObject, private val authUser: User?) {
    val user: User get() = authUser!!
}

private fun userInfo(user: User, tokens: Pair<String, String>? = null) = mapOf(
    "user_id" to user.id,
    "user_name" to user.name,
    "user_phone" to user.phone,
    "gender" to user.gender,
    "config" to configOf(user),
    "access_token" to (tokens?.first ?: ""),
    "refresh_token" to (tokens?.second ?: ""),
    "first_login" to user.firstLogin,
)

private fun configOf(user: User) = mapOf(
    "vm_init" to user.vmInit,
    "user_manual" to user.userManual,
    "optimize_data" to user.optimizeData,
    "save_vm_data" to user.saveVmData,
)

private fun Route.userRoutes(state: State) {
    api("/userapi/v1/refresh") {
        val tokens = state.refresh(body.str("refresh_token")) ?: return@api Fail(400000, "登录已过期，请重新登录")
        mapOf("access_token" to tokens.first, "refresh_token" to tokens.second)
    }
    api("/userapi/v1/send-code") {
        val phone = body.str("phone")
        if (phone.isEmpty()) return@api Fail(400101, "手机号不能为空")
        state.sendCode(phone, body.str("device_id"))
        mapOf("result" to true, "code" to "", "trace_id" to state.nextId("sms-"))
    }
    api("/userapi/v1/app-login") {
        val phone = body.str("phone")
        val deviceId = body.str("device_id")
        if (!state.checkCode(phone, deviceId, body.int("code"))) return@api Fail(400102, "验证码错误")
        val user = state.loginUser(phone, deviceId)
        userInfo(user, state.issueTokens(user))
    }
    api("/userapi/v1/oneclick-login") {
        if (body.str("token").isEmpty() && body.str("op_token").isEmpty()) return@api Fail(400103, "一键登录失败")
        val user = state.loginUser("", body.str("device_id"))
        userInfo(user, state.issueTokens(user))
    }
    api("/userapi/v1/user/set-profile") {
        body.str("user_name").takeIf { it.isNotBlank() }?.let { user.name = it.trim() }
        body.int("gender", user.gender).let { user.gender = it }
        userInfo(user)
    }
    api("/userapi/v1/user-profile") {
        val target = state.userById(body.str("user_id").ifEmpty { user.id }) ?: return@api Fail(400104, "用户不存在")
        userInfo(target)
    }
    api("/userapi/v1/user/set-config") {
        body.int("optimize_data", -1).takeIf { it > 0 }?.let { user.optimizeData = it }
        body.int("save_vm_data", -1).takeIf { it > 0 }?.let { user.saveVmData = it }
        body.bool("user_manual")?.let { user.userManual = it }
        body.bool("vm_init")?.let { user.vmInit = it }
        configOf(user)
    }
    api("/userapi/v1/user/logout") {
        state.revokeTokens(user)
        closeSessions(user, 4004, "logout")
        mapOf("result" to true)
    }
    api("/userapi/v1/user/write-off") {
        val tail = body.str("tail_number")
        if (user.phone.isNotEmpty() && tail.isNotEmpty() && !user.phone.endsWith(tail)) {
            return@api Fail(400105, "手机号后四位不正确")
        }
        closeSessions(user, 4004, "write-off")
        state.removeUser(user)
        mapOf("result" to true)
    }
    api("/userapi/v1/user/content-resource") {
        val resources = body.list("resource_keys").map { (it as? JsonPrimitive)?.content.orEmpty() }.map { key ->
            val content = when (key) {
                "user_write_off_notice" -> {
                    val phone = user.phone.let { if (it.length >= 7) it.take(3) + "****" + it.takeLast(4) else it }
                    "注销后，账号 $phone 的 ${state.queriesOf(user).size} 条对话和 ${state.balanceOf(user)} 积分将被永久删除，且无法恢复。"
                }
                else -> state.resources[key].orEmpty()
            }
            mapOf("resource_key" to key, "content" to content)
        }
        mapOf("resources" to resources)
    }
    api("/userapi/v1/user/banned-appeal") {
        if (user.standing == "banned") { user.standing = "appealing"; user.standingReason = "申诉处理中" }
        mapOf("dummy" to "")
    }
    api("/userapi/v1/bind-inviter") {
        val code = body.str("invite_code").trim().uppercase()
        val inviter = synchronized(state) { state.users.firstOrNull { it.inviteCode == code } }
        if (inviter == null || inviter == user || user.inviterId.isNotEmpty()) {
            return@api Fail(400106, "邀请码无效")
        }
        user.inviterId = inviter.id
        user.admitted = true
        synchronized(state) { state.queue.remove(user) }
        if (state.completeTask(inviter, PointTask.InviteReward)) {
            state.addNotice(inviter, "你邀请的好友已加入，获得 ${PointTask.InviteReward.reward} 积分。")
        }
        mapOf("result" to true, "power" to 1)
    }
    api("/userapi/v1/user-power") {
        val target = state.userByDevice(body.str("device_id")) ?: user
        mapOf("power" to (target.invitePower || target.admitted || target.inviterId.isNotEmpty()))
    }
}

private fun closeSessions(user: User, code: Short, reason: String) {
    val sessions = synchronized(user.sessions) { user.sessions.toList() }
    sessions.forEach { s -> AgentStubServer.scope.launch { runCatching { s.close(CloseReason(code, reason)) } } }
}

private fun Route.agentRoutes(state: State) {
    val appConfig: suspend ApiCall.() -> Any? = {
        val base = call.baseUrl()
        mapOf(
            "h5_conf" to mapOf(
                "privacy_policy" to "$base/h5/privacy-policy",
                "user_terms" to "$base/h5/user-terms",
                "feedback" to "$base/h5/feedback",
                "dr_host" to "$base/h5/deep-research",
                "user_info_list" to "$base/h5/user-info-list",
                "user_developer_plan" to "$base/h5/developer-plan",
                "third_party_info_list" to "$base/h5/third-party-info-list",
                "android_preload_webview" to "$base/h5/preload",
            ),
            "app_list" to state.inspirations.map { mapOf("prompt" to it.content) },
            "word_list" to state.sensitiveWords,
            "onboarding" to "说出你想做的事，助手会帮你完成。",
            "privacy_notice" to mapOf("privacy_notice" to "隐私政策已于 ${LocalDate.now()} 更新。", "is_show" to true),
            "push_frequency" to 86400,
        )
    }
    api("/agentapi/v1/app-config", appConfig)
    api("/agentapi/v1/assist/h5-config", appConfig)
    api("/agentapi/v1/config/auto-update") {
        val name = call.request.headers["X-Agent-Version"] ?: call.request.queryParameters["version"] ?: "0"
        val code = name.split('.').fold(0) { acc, part -> acc * 100 + (part.toIntOrNull() ?: 0) }
        val newCode = maxOf(code, state.latestVersionCode)
        val newName = if (newCode > code) state.latestVersionName else name
        mapOf(
            "cur_version" to code,
            "cur_version_name" to name,
            "new_version" to newCode,
            "new_version_name" to newName,
            "url" to if (newCode > code) "${call.baseUrl()}/h5/agent_$newName.apk" else "",
            "info" to if (newCode > code) "新版本 $newName 可用" else "已是最新版本",
            "is_force" to false,
            "title" to if (newCode > code) "发现新版本" else "",
        )
    }
    api("/agentapi/v2/home/conf-list") {
        mapOf("list" to state.homeConfs.map { mapOf("type" to it.type, "title" to it.title, "content" to it.content, "image_url" to "") })
    }
    fun noticeJson(n: Notice) = mapOf("id" to n.id, "message" to n.message, "created_at" to n.createdAt, "updated_at" to n.updatedAt)
    api("/agentapi/v1/message/latest") { state.noticesOf(user).firstOrNull()?.let { noticeJson(it) } }
    api("/agentapi/v1/message/list") { mapOf("list" to state.noticesOf(user).map { noticeJson(it) }) }
    api("/agentapi/v1/config/inspiration") {
        mapOf("inspirations" to state.inspirations.map {
            mapOf(
                "title" to it.title, "content" to it.content, "image_url" to "", "image_width" to it.imageWidth, "image_height" to it.imageHeight,
                "tags" to listOf(it.tag), "case_type" to it.mode, "task_type" to it.mode, "prefix" to "",
                "chat_mode" to it.mode,
            )
        })
    }
    api("/agentapi/v1/{app}/chat/welcome") {
        val name = user.name.ifEmpty { "新朋友" }
        mapOf(
            "welcome_title" to "你好，$name",
            "welcome_content" to "今天是 ${LocalDate.now()}，你已经和我聊过 ${state.queriesOf(user).size} 次。有什么可以帮你？",
            "welcome_showcases" to state.inspirations.take(3).map { mapOf("showcase_title" to it.title, "showcase_content" to it.content) },
        )
    }
    api("/agentapi/v1/{app}/recommend-list") {
        // A keyword the user touched in an answer comes as "property"; with none, follow-ups of the latest queries.
        val keyword = body.str("property").trim()
        val texts = state.queriesOf(user).map { it.text }
        mapOf("recommend_list" to if (keyword.isNotEmpty()) keywordTasks(keyword, texts) else recommendations(texts, state.inspirations.map { it.content }))
    }
    api("/agentapi/v1/query/result-read") {
        body.list("query_ids").forEach { id -> state.findQuery(user, (id as? JsonPrimitive)?.content.orEmpty())?.read = true }
        mapOf("dummy" to "")
    }
    api("/agentapi/v1/{app}/history/messages") {
        val all = state.queriesOf(user).reversed() // newest first
        val cursor = body.str("cursor_id")
        val start = if (cursor.isEmpty()) 0 else all.indexOfFirst { it.id == cursor } + 1
        val size = body.int("page_size").takeIf { it > 0 } ?: 20
        val page = if (start <= 0 && cursor.isNotEmpty()) emptyList() else all.drop(start).take(size)
        mapOf(
            "query_id" to (page.lastOrNull()?.id ?: ""),
            "has_more" to (start + page.size < all.size && page.isNotEmpty()),
            "details" to page.reversed().map { q ->
                mapOf("conversation_id" to q.conversationId, "query_id" to q.id, "messages" to historyMessages(q))
            },
        )
    }
    api("/agentapi/v1/{app}/history/delete") {
        synchronized(state) { state.conversations.filter { it.userId == user.id }.forEach { c -> synchronized(c) { c.queries.removeIf { it.finished } } } }
        mapOf("dummy" to "")
    }
    api("/agentapi/v1/{app}/queue/require") { mapOf("is_require" to state.requireQueue(user)) }
    api("/agentapi/v1/{app}/queue/cancel") {
        synchronized(state) { state.queue.remove(user) }
        mapOf("dummy" to "")
    }
    api("/agentapi/v1/{app}/queue/subscribe-complete") {
        user.notifyOnDequeue = true
        mapOf("dummy" to "")
    }
}

private fun Route.pointRoutes(state: State) {
    api("/agent-assetmgr/api/v1/wallets_std") {
        val last = state.ledgerOf(user).firstOrNull()
        val balance = state.balanceOf(user)
        mapOf("wallets" to listOf(mapOf(
            "wallet" to "earned",
            "balance" to balance,
            "balance_view" to balance.toString(),
            "pending_amount" to 0,
            "updated_at" to State.iso(last?.occurredAt ?: user.createdAt),
        )))
    }
    api("/agent-assetmgr/api/v1/tasks/status") {
        val today = LocalDate.now()
        mapOf(
            "statuses" to PointTask.entries.map { t ->
                val at = user.completedTasks[t.code]
                val done = at != null && (!t.daily || State.day(at) == today)
                mapOf("task_code" to t.code, "status" to if (done) "completed" else "pending", "completed_at" to if (done) at!! else 0L)
            },
            "tasks" to PointTask.entries.map { t ->
                mapOf(
                    "task_code" to t.code, "description" to t.description, "icon_url" to "", "reward_amount" to t.reward,
                    "reward_currency" to "points", "wallet_type" to "earned", "daily" to t.daily, "status" to "",
                )
            },
        )
    }
    api("/agent-assetmgr/api/v1/ledgers_std") {
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 50
        val cursor = call.request.queryParameters["cursor"]?.toLongOrNull()
        val entries = state.ledgerOf(user).filter { cursor == null || it.id < cursor }
        val page = entries.take(limit)
        mapOf(
            "entries" to page.map { e ->
                mapOf(
                    "id" to e.id, "asset_type" to "points", "wallet_type" to "earned", "mutation_type" to "credit",
                    "amount" to e.amount, "source" to e.source, "metadata" to mapOf("description" to e.description),
                    "entitlement_id" to "", "occurred_at" to State.iso(e.occurredAt),
                )
            },
            "next_page_token" to if (entries.size > page.size) page.last().id.toString() else "",
        )
    }
}
