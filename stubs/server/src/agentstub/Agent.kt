package agentstub

import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.Base64

/**
 * Stand-in for the app's backend: the chat websocket. Plain rules on the user's text pick the
 * answer: "搜索"/"search" runs a web search, "帮我"/"打开"/"open" runs an agent task, anything else
 * gets a chat reply that echoes and counts the words. In a task, a step "A或B" asks on an interact
 * card, a tap that pays waits for a sensitive confirm and a step that logs in waits for the user to
 * take over the phone. A search answer and a task summary end with their sources as ref_link and
 * card_link frames. The frames of a query are produced in the server's scope, kept on the query and
 * sent to whichever session holds the conversation, so a client that reconnects gets them back
 * through server_recovery.
 */
internal class AgentSocket(
    private val state: State,
    private val user: User,
    private val ws: DefaultWebSocketServerSession,
    private val scope: CoroutineScope,
) {
    private lateinit var conversation: Conversation
    private val baseUrl = "http://" + (ws.call.request.headers["Host"] ?: "127.0.0.1")
    private var vm: Vm? = null

    private class Vm(val id: String, val vendor: String, var vmClass: String, var expireAt: Long, var serverSession: String = "")

    suspend fun run() {
        synchronized(user.sessions) { user.sessions += ws }
        val params = ws.call.request.queryParameters
        try {
            open(params["conn_id"].orEmpty(), "init_chat", params["query_id"].orEmpty(), params["seq_id"]?.toLongOrNull() ?: 0)
            for (frame in ws.incoming) {
                if (frame is Frame.Text) handle(parseObject(frame.readText()))
            }
        } finally {
            synchronized(user.sessions) { user.sessions -= ws }
            if (vm != null) state.releaseVm()
            conversation.mutex.withLock { if (conversation.session === ws) conversation.session = null }
        }
    }

    /**
     * Binds this session to a conversation and sends server_init, then server_recovery with the
     * frames of an unfinished query (those after the client's last seq_id when it names that query).
     */
    private suspend fun open(convId: String, biz: String, lastQueryId: String, lastSeq: Long) {
        if (this::conversation.isInitialized) {
            conversation.mutex.withLock { if (conversation.session === ws) conversation.session = null }
        }
        val conv = state.conversation(user, convId)
        conversation = conv
        conv.mutex.withLock {
            conv.session = ws
            val pending = if (convId.isEmpty()) null else conv.unfinished()
            val initData = obj(
                "biz_type" to biz,
                "data_type" to "text",
                "content" to obj("text" to "", "insensitive_resp" to ""),
                "vm_idle_timeout" to 300_000,
                "has_recovery" to (pending != null),
            )
            send(frame("server_init", state.nextId("m-"), "", initData))
            if (pending != null) {
                val frames = synchronized(pending) { pending.frames.toList() }
                    .filter { lastQueryId != pending.id || (it.str("seq_id").toLongOrNull() ?: 0) > lastSeq }
                send(frame("server_recovery", state.nextId("m-"), pending.id, obj(
                    "biz_type" to biz, "data_type" to "text", "recovery_list" to frames.map { it.toString() },
                )))
            }
        }
    }

    private fun frame(type: String, msgId: String, queryId: String, data: JsonObject) = obj(
        "timestamp" to state.now(),
        "msg_id" to msgId,
        "conversation_id" to conversation.id,
        "query_id" to queryId,
        "seq_id" to conversation.nextSeq().toString(),
        "msg_type" to type,
        "data" to data,
        "error" to "",
    )

    private suspend fun send(frame: JsonObject) {
        runCatching { ws.send(Frame.Text(frame.toString())) }
    }

    private suspend fun handle(msg: JsonObject) {
        val data = msg.objOf("data")
        val biz = data.str("biz_type")
        when (msg.str("msg_type")) {
            "client_init_chat" -> open("", "new_chat", "", 0)
            "client_chat" -> {
                val text = data.str("asr_text").ifEmpty { data.str("action") }.trim()
                if (text.isNotEmpty()) startQuery(msg, text)
            }
            "client_clarify" -> conversation.run?.answer(msg)
            "client_task" -> when (biz) {
                "stop_task" -> conversation.run?.stop()
                "skip_sub_task" -> conversation.run?.let { it.skipStep = true; it.answer(msg) }
                "interact_select", "execute_confirm", "timeout_sub_task", "gps_done", "takeover_done", "takeover_starting" -> conversation.run?.answer(msg)
            }
            "client_audio" -> {
                val bytes = runCatching { Base64.getDecoder().decode(data.str("audio_data")) }.getOrDefault(ByteArray(0))
                // 16 kHz, 16-bit mono PCM: 32000 bytes a second.
                val seconds = bytes.size / 32000.0
                val asr = if (bytes.isEmpty()) "" else "语音消息，约 %.1f 秒".format(seconds)
                send(frame("server_audio", msg.str("msg_id"), "", obj("asr_text" to asr, "biz_type" to "audio_wav")))
            }
            "client_start_vm" -> startVm(if (data.str("pool_type").contains("ali")) "ali" else "tencent")
            "client_session" -> vm?.let { v ->
                v.serverSession = "ss-" + Integer.toHexString((v.id + data.str("client_session")).hashCode())
                sendSession("server_session", v)
            }
            "client_exchange_vm" -> {
                val old = vm
                if (old == null || user.vmExchangeLeft <= 0) {
                    sendVmFailed("700014", "今日更换次数已用完")
                } else {
                    user.vmExchangeLeft--
                    startVm(old.vendor)
                }
            }
            "client_extend_vm" -> vm?.let { it.expireAt += 30 * 60_000L; sendSession("server_session", it) }
            "client_upgrade_vm" -> vm?.let { it.vmClass = "pro"; sendSession("server_session", it) }
            "client_downgrade_vm" -> vm?.let { it.vmClass = "standard"; sendSession("server_restart_session", it) }
            "client_local_state" -> vm?.let { if (data.str("vm_id").isNotEmpty() && data.str("vm_id") != it.id) sendSession("server_session_error", it) }
            "client_notify" -> if (biz == "vm_idle") vm?.let { v -> vm = null; state.releaseVm(); sendSession("vm_un_start", v) }
            "client_vm_cmd" -> {
                val (output, ok) = shell(data.str("cmd"))
                send(frame("client_vm_cmd", msg.str("msg_id"), "", obj("request_id" to msg.str("msg_id"), "output" to output, "status" to ok)))
            }
            "client_close" -> ws.close(CloseReason(CloseReason.Codes.NORMAL, "client_close"))
        }
    }

    // ---- cloud phone ----

    private suspend fun startVm(vendor: String) {
        if (vm == null && !state.takeVm()) return sendVmFailed("700012", "云手机资源不足，请稍后再试")
        val v = Vm(state.nextId("vm-"), vendor, "standard", state.now() + 30 * 60_000L)
        vm = v
        sendSession("init_vm", v)
        delay(state.frameDelayMillis)
        sendSession("init_session", v)
    }

    private suspend fun sendSession(biz: String, v: Vm) {
        send(frame("server_session", state.nextId("m-"), "", obj(
            "vm_id" to v.id, "vm_type" to v.vendor, "server_session" to v.serverSession.ifEmpty { v.id }, "biz_type" to biz,
            "code" to "", "reason" to "", "ticket" to "t-" + v.id, "resource_url" to "", "resource_id" to v.id,
            "vm_class" to v.vmClass, "vm_expire_at" to v.expireAt / 1000, // epoch seconds: the app subtracts timestamp / 1000
            "daily_left_exchange_time" to user.vmExchangeLeft, "daily_max_exchange_time" to 3,
        )))
    }

    private suspend fun sendVmFailed(code: String, reason: String) {
        send(frame("server_session", state.nextId("m-"), "", obj("biz_type" to "vm_failed", "code" to code, "reason" to reason, "server_session" to "failed")))
    }

    /** A few shell commands the cloud phone answers; anything else is "not found". */
    private fun shell(cmd: String): Pair<String, Boolean> {
        val parts = cmd.trim().split(Regex("\\s+"))
        return when (parts.firstOrNull()) {
            "echo" -> parts.drop(1).joinToString(" ") to true
            "wm" -> "Physical size: 1080x2400" to true
            "ime" -> if (parts.getOrNull(1) == "set" && parts.size > 2) "Input method ${parts[2]} selected for user #0" to true else "ime: unknown command" to false
            "pm" -> knownApps.joinToString("\n") { "package:${it.second}" } to true
            "getprop" -> (if (parts.getOrNull(1) == "ro.product.model") "CloudPhone-${vm?.vendor ?: "none"}" else "") to true
            else -> "sh: ${parts.firstOrNull().orEmpty()}: not found" to false
        }
    }

    // ---- queries ----

    private fun startQuery(clientFrame: JsonObject, text: String) {
        val conv = conversation
        val query = Query(state.nextId("q-"), conv.id, text, state.now())
        query.frames += JsonObject(clientFrame + ("query_id" to JsonPrimitive(query.id)))
        synchronized(conv) { conv.queries += query }
        val run = QueryRun(query, state.nextId("m-"), conv)
        conv.run = run
        scope.launch {
            send(frame("server_pong_chat", clientFrame.str("msg_id"), query.id, obj("biz_type" to "", "data_type" to "")))
            run.job = scope.launch { run.execute() }
        }
    }

    /** Runs one query and owns its frames; answers from the client reach it through [answer]. */
    inner class QueryRun(val query: Query, private val msgId: String, private val conv: Conversation) {
        var job: Job? = null
        @Volatile
        var skipStep = false
        private val answers = Channel<JsonObject>(Channel.UNLIMITED)

        fun answer(msg: JsonObject) {
            synchronized(query) {
                if (msg.str("msg_type") == "client_clarify") query.frames += msg
                if (msg.str("msg_type") == "client_task") query.picks += msg.objOf("data").str("biz_type")
            }
            answers.trySend(msg)
        }

        fun stop() {
            job?.cancel()
            scope.launch { finish("canceled", "任务已中止") }
        }

        private suspend fun emit(type: String, data: JsonObject, pause: Boolean = true) {
            if (pause) delay(state.frameDelayMillis)
            conv.mutex.withLock {
                val f = frame(type, msgId, query.id, data)
                synchronized(query) { query.frames += f }
                conv.session?.let { s -> runCatching { s.send(Frame.Text(f.toString())) } }
            }
        }

        private suspend fun notify(status: String, reason: String = "", message: String = "", sessionId: String = "", biz: String = "notify_query") =
            emit("server_notify", obj("biz_type" to biz, "query_status" to status, "reason" to reason, "finish_message" to message, "session_id" to sessionId))

        private suspend fun task(biz: String, dataType: String, vararg extra: Pair<String, Any?>) =
            emit("server_task", obj("biz_type" to biz, "data_type" to dataType, *extra))

        private suspend fun finish(reason: String, message: String) {
            if (query.finished) return
            notify("query_done", reason, message)
            query.finished = true
            if (conv.run === this) conv.run = null
        }

        /**
         * Asks the user to take over the phone: a takeover step, then on takeover_starting an
         * agent_takeover_starting step; true once takeover_done comes, false on a skip or timeout.
         */
        private suspend fun takeover(sid: String): Boolean {
            suspend fun step(biz: String, action: String, message: String) = task(biz, "data_agent", "session_id" to sid,
                "end_time" to state.now() + state.clarifyTimeoutMillis, "data_agent" to mapOf("action" to action, "session_id" to sid,
                    "round" to 1, "message" to message, "message_v2" to message, "remind" to "", "tips" to ""))
            step("takeover", "take_over", "需要你登录账号，请接管手机")
            var biz = ""
            while (biz == "" || biz == "takeover_starting") {
                if (biz == "takeover_starting") step("agent_takeover_starting", "takeover_starting", "你已接管手机，请完成登录")
                biz = awaitPick("takeover_starting", "takeover_done", "timeout_sub_task")
            }
            return biz == "takeover_done"
        }

        /** The biz_type of the client's next answer among [picks], or of any once the step is skipped; a timeout when none comes in time. */
        private suspend fun awaitPick(vararg picks: String): String = withTimeoutOrNull(state.clarifyTimeoutMillis) {
            var biz: String
            do { biz = answers.receive().objOf("data").str("biz_type") } while (biz !in picks && !skipStep)
            biz
        } ?: "timeout_sub_task"

        suspend fun execute() {
            val text = query.text
            notify("query_starting")
            val intent = detect(text)
            emit("server_detect", obj(
                "biz_type" to "detect_intent",
                "data_type" to "data_detect_intent",
                "data_detect_intent" to obj(
                    "use_web_search" to if (intent != Intent.Chat) "yes" else "no",
                    "use_app_agent" to if (intent == Intent.Task) "yes" else "no",
                ),
            ))
            val summary = when (intent) {
                Intent.Chat -> chat(text)
                Intent.WebSearch -> webSearch(text)
                Intent.Task -> agentTask(text)
            }
            finish("finished", summary)
            emit("server_recommend", obj(
                "biz_type" to "recommend",
                "data_type" to "data_recommend",
                "data_recommend" to obj("recommend_result" to recommendations(listOf(text), emptyList())),
            ))
        }

        private suspend fun markdown(type: String, biz: String, text: String, highlight: String = "", contentOf: (String) -> JsonObject) {
            emit(type, obj("biz_type" to biz, "data_type" to "markdown_start", "content" to contentOf("")))
            text.chunked(8).forEach { emit(type, obj("biz_type" to biz, "data_type" to "markdown", "content" to contentOf(it))) }
            // A highlighted keyword closes the answer in a paragraph of its own; the app asks recommend-list about it.
            if (highlight.isNotEmpty()) {
                emit(type, obj("biz_type" to biz, "data_type" to "markdown", "content" to JsonObject(contentOf(highlight) + obj("is_highlight" to true, "property" to "keyword"))))
                emit(type, obj("biz_type" to biz, "data_type" to "markdown", "content" to contentOf("\n\n")))
            }
            emit(type, obj("biz_type" to biz, "data_type" to "markdown_finish", "content" to contentOf("")))
        }

        /** An answer's sources: a ref_link, then a card_link (with a picture served here, or none) for each (title, url) page. */
        private suspend fun links(type: String, biz: String, pages: List<Pair<String, String>>, pictures: Boolean, vararg extra: Pair<String, Any?>) {
            pages.forEach { (_, url) -> emit(type, obj("biz_type" to biz, "data_type" to "ref_link", "content" to obj(*extra, "ref_url" to url))) }
            pages.forEachIndexed { i, (title, url) ->
                emit(type, obj("biz_type" to biz, "data_type" to "card_link", "content" to obj(*extra,
                    "pic_url" to if (pictures) "$baseUrl/h5/pic-${i + 1}" else "", "page_url" to url, "title" to title, "mcp_icon" to "", "mcp_name" to "example.com")))
            }
        }

        private suspend fun chat(text: String): String {
            val content = { t: String -> obj("text" to t, "insensitive_resp" to "") }
            emit("server_chat", obj("biz_type" to "chat", "data_type" to "thinking_start", "content" to content("")))
            emit("server_chat", obj("biz_type" to "chat", "data_type" to "thinking_finished", "content" to content("")))
            val blocked = state.sensitiveWords.firstOrNull { text.contains(it) }
            if (blocked != null) {
                val reply = "这个问题我暂时无法回答。"
                emit("server_chat", obj("biz_type" to "chat", "data_type" to "markdown_insensitive", "content" to obj("text" to "", "insensitive_resp" to reply)))
                emit("server_chat", obj("biz_type" to "chat", "data_type" to "markdown_finish", "content" to content("")))
                return reply
            }
            val reply = echoReply(text)
            markdown("server_chat", "chat", reply, contentOf = content)
            return reply
        }

        private suspend fun webSearch(text: String): String {
            val q = text.replace(Regex("(?i)搜索一下|搜索|search( for)?"), " ").trim().ifEmpty { text }
            val keywords = q.split(Regex("[\\s，,、；;。]+")).filter { it.isNotBlank() }.distinct().take(3).ifEmpty { listOf(q) }
            val taskId = "ws-" + query.id
            val sub = "$taskId-1"
            val results = keywords.mapIndexed { i, k ->
                mapOf(
                    "url" to "https://www.example.com/search?q=" + java.net.URLEncoder.encode(k, "UTF-8"),
                    "title" to "$k - 相关结果 ${i + 1}",
                    "image" to "",
                    "text" to "关于「$k」的资料，与「$q」相关。",
                    "icon" to "",
                    "website_name" to "example.com",
                )
            }
            fun content(vararg extra: Pair<String, Any?>) = obj("task_id" to taskId, "sub_task_id" to sub, "timestamp" to state.now(), *extra)
            notify("websearch_doing")
            emit("server_websearch", obj("biz_type" to "web_search_task", "data_type" to "websearch_start", "content" to content("detail" to "正在搜索「$q」")))
            emit("server_websearch", obj("biz_type" to "web_search_task", "data_type" to "tool_start", "content" to content()))
            emit("server_websearch", obj("biz_type" to "web_search_task", "data_type" to "search_keyword", "content" to content("keyword" to keywords)))
            emit("server_websearch", obj("biz_type" to "web_search_task", "data_type" to "search_processing", "content" to content("keyword" to keywords, "websearch_list" to results)))
            emit("server_websearch", obj("biz_type" to "web_search_task", "data_type" to "tool_finish", "content" to content()))
            emit("server_websearch", obj("biz_type" to "web_search_task", "data_type" to "websearch_complete", "content" to content("detail" to "找到 ${results.size} 条结果")))
            val answer = buildString {
                append("关于「").append(q).append("」找到 ").append(results.size).append(" 条结果：\n\n")
                results.forEachIndexed { i, r -> append(i + 1).append(". [").append(r["title"]).append("](").append(r["url"]).append(")\n") }
            }
            markdown("server_websearch", "web_search_result", answer + "\n", q) { t -> obj("task_id" to taskId, "text" to t) }
            // Its cards come without pictures: the answer shows no card row, the links page lists them.
            links("server_websearch", "web_search_result", results.map { it["title"].toString() to it["url"].toString() }, false, "task_id" to taskId)
            notify("websearch_done")
            return answer
        }

        /**
         * A booking ("预订") asks on a form: which services (several) and which day; the answers join into the
         * task's choice. A booking "附近" (nearby) sets skip_clarify, so the app answers with gps_done instead.
         */
        private suspend fun bookingClarify(): String {
            val services = listOf("早餐", "停车", "接送")
            val day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString()
            task("interact", "data_clarify", "skip_clarify" to query.text.contains("附近"), "end_time" to state.now() + state.clarifyTimeoutMillis,
                "data_clarify" to listOf(
                    mapOf("clarify_type" to "clarify", "title" to "需要哪些服务", "type" to "checkbox_option",
                        "option_list" to services.map { mapOf("option" to it, "type" to "text", "default_status" to "unchecked") },
                        "content" to emptyList<Any>(), "date" to "", "time" to ""),
                    mapOf("clarify_type" to "clarify", "title" to "入住日期", "type" to "date",
                        "option_list" to emptyList<Any>(), "content" to emptyList<Any>(), "date" to day, "time" to ""),
                ))
            notify("task_clarifying")
            val reply = withTimeoutOrNull(state.clarifyTimeoutMillis) { answers.receive() }
            val values = answerValues(reply)
            val picked = values.getOrNull(0).orEmpty().filter { it in services }.ifEmpty { listOf("无") }
            return picked.joinToString("、") + "，" + (values.getOrNull(1)?.firstOrNull()?.ifEmpty { null } ?: day)
        }

        private suspend fun agentTask(text: String): String {
            val steps = splitSteps(text)
            val sid = { i: Int -> "${query.id}-s${i + 1}" }
            notify("task_doing")
            task("plan", "data_todo", "data_todo" to steps.mapIndexed { i, s -> mapOf("session_id" to sid(i), "instruction" to s, "type" to "todo") })
            var choice = ""
            val options = choiceOptions(text)
            if (options.size >= 2) {
                task("interact", "data_clarify", "skip_clarify" to false, "end_time" to state.now() + state.clarifyTimeoutMillis,
                    "data_clarify" to listOf(mapOf(
                        "clarify_type" to "clarify", "title" to "请选择：${options.joinToString(" / ")}", "type" to "radio_option",
                        "option_list" to options.mapIndexed { i, o -> mapOf("option" to o, "type" to "text", "default_status" to if (i == 0) "selected" else "unselected") },
                        "content" to emptyList<Any>(), "date" to "", "time" to "",
                    )))
                notify("task_clarifying")
                val reply = withTimeoutOrNull(state.clarifyTimeoutMillis) { answers.receive() }
                choice = answerValues(reply).firstOrNull()?.firstOrNull()?.takeIf { it in options } ?: options.first()
            } else if (text.contains("预订")) {
                choice = bookingClarify()
            }
            val done = mutableListOf<String>()
            steps.forEachIndexed { i, step ->
                // A step that is itself the question ("打开A还是B") becomes the chosen side.
                val resolved = if (options.size < 2) step else step.replace(
                    Regex(options.joinToString("\\s*(?:还是|or)\\s*") { Regex.escape(it) }, RegexOption.IGNORE_CASE), choice,
                )
                val stepChoice = if (resolved != step) "" else choice
                val instruction = if (stepChoice.isEmpty()) resolved else "$resolved（$stepChoice）"
                task("plan", "data_instruction", "data_instruction" to mapOf("session_id" to sid(i), "instruction" to instruction, "type" to "task_processing"))
                skipStep = false
                var skipped = false
                // A step offering "A或B" asks on an interact card and goes on with the pick.
                val offer = offerOptions(resolved)
                val acting = if (offer.size < 2) resolved else {
                    task("interact", "data_agent", "session_id" to sid(i), "data_agent" to mapOf(
                        "action" to "interact", "session_id" to sid(i), "message" to "请在手机上选择", "round" to 1,
                        "interact" to listOf(mapOf(
                            "clarify_type" to "interact", "title" to "请选择：${offer.joinToString(" / ")}", "type" to "radio_option",
                            "option_list" to offer.mapIndexed { n, o -> mapOf("option" to o, "type" to "text", "default_status" to if (n == 0) "selected" else "unselected") },
                        )),
                    ))
                    val reply = withTimeoutOrNull(state.clarifyTimeoutMillis) {
                        var r: JsonObject
                        do { r = answers.receive() } while (r.objOf("data").str("biz_type") != "interact_select")
                        r
                    }
                    val pick = answerValues(reply).firstOrNull()?.firstOrNull()?.takeIf { it in offer } ?: offer.first()
                    resolved.replace(offer.joinToString("或"), pick)
                }
                // A step that needs the user to log in waits on a takeover; without takeover_done the step is skipped.
                if (needsLogin(acting) && !takeover(sid(i))) skipStep = true
                for ((round, action) in actions(acting, stepChoice).withIndex()) {
                    if (skipStep) { skipped = true; break }
                    // Paying is sensitive: its tap waits for the client's execute_confirm; a skip or timeout skips the step.
                    if (action["action"] == "tap" && isPayment(action["message"].toString())) {
                        task("agent_task", "data_agent", "session_id" to sid(i), "end_time" to state.now() + state.clarifyTimeoutMillis,
                            "data_agent" to action + mapOf("session_id" to sid(i), "round" to round + 1, "remind" to "sensitive", "message" to "即将${action["message"]}，请确认"))
                        if (awaitPick("execute_confirm", "timeout_sub_task") != "execute_confirm") { skipped = true; break }
                        continue
                    }
                    task("agent_task", "data_agent", "session_id" to sid(i), "data_agent" to action + mapOf("session_id" to sid(i), "round" to round + 1))
                }
                val reason = if (skipped) "canceled" else "finished"
                val message = if (skipped) "已跳过：$instruction" else "已完成：$instruction"
                task("agent_notify", "sub_task_done", "session_id" to sid(i), "reason" to reason, "finish_message" to message)
                notify("task_sub_done", reason, message, sid(i), "notify_task")
                if (!skipped) done += instruction
            }
            notify("task_todo_done")
            state.completeTask(user, PointTask.DailyFirstTask)
            val summary = "任务完成，共 ${steps.size} 步，完成 ${done.size} 步：\n\n" + done.mapIndexed { i, s -> "${i + 1}. $s" }.joinToString("\n")
            notify("task_polishing")
            // A blank line closes the list, so the markers the app appends for the links stand apart from its last step.
            markdown("server_task", "polish_result", summary + "\n\n", knownApps.firstOrNull { text.contains(it.first) }?.first.orEmpty()) { t -> obj("text" to t) }
            links("server_task", "polish_result", done.map { it to "$baseUrl/h5/" + java.net.URLEncoder.encode(it, "UTF-8") }, true)
            notify("task_polish_done")
            return summary
        }
    }
}

internal enum class Intent { Chat, WebSearch, Task }

internal fun detect(text: String): Intent = when {
    listOf("搜索", "search").any { text.contains(it, ignoreCase = true) } -> Intent.WebSearch
    listOf("帮我", "打开", "open").any { text.contains(it, ignoreCase = true) } -> Intent.Task
    else -> Intent.Chat
}

private val wordRegex = Regex("\\p{IsHan}|[\\p{L}\\p{N}']+")

/** Words of a text: each Chinese character counts as one, other runs of letters or digits as one. */
internal fun words(text: String): List<String> = wordRegex.findAll(text).map { it.value }.toList()

internal fun echoReply(text: String): String {
    val w = words(text)
    val top = w.groupingBy { it.lowercase() }.eachCount().maxByOrNull { it.value }
    return buildString {
        append("你说的是：\n\n> ").append(text).append("\n\n")
        append("共 **").append(w.size).append("** 个词，").append(text.count { !it.isWhitespace() }).append(" 个字符")
        if (top != null && top.value > 1) append("，出现最多的是「").append(top.key).append("」（").append(top.value).append(" 次）")
        append("。")
    }
}

/** Splits a task into steps at commas, semicolons and "然后"/"再"/"then"/"and". */
internal fun splitSteps(text: String): List<String> =
    text.split(Regex("[，,；;。]|然后|接着|(?i)\\bthen\\b|(?i)\\band\\b"))
        .map { it.trim() }
        .filter { it.isNotEmpty() && choiceOptions(it).size < 2 }
        .ifEmpty { listOf(text.trim()) }

/** The two sides of "A还是B" / "A or B", each cut to its nearest clause. */
internal fun choiceOptions(text: String): List<String> {
    val parts = text.split(Regex("还是|(?i)\\s+or\\s+"))
    if (parts.size < 2) return emptyList()
    val clause = Regex("[，,；;。？?！!\\s]")
    return listOf(parts.first().split(clause).last(), *parts.drop(1).map { it.split(clause).first() }.toTypedArray())
        .map { it.replace(verbs, "").trim() }.filter { it.isNotEmpty() }
}

/** The sides of "A或B" in a step, each cut to its nearest word run. */
internal fun offerOptions(step: String): List<String> {
    val m = Regex("([\\p{IsHan}\\w]+?)或([\\p{IsHan}\\w]+)").find(step.replace(verbs, "").replace("选择", "")) ?: return emptyList()
    return listOf(m.groupValues[1], m.groupValues[2])
}

/** The values the client answered a clarify or interact card with, question by question (none for no reply). */
internal fun answerValues(reply: JsonObject?): List<List<String>> = reply?.objOf("data")?.list("list").orEmpty()
    .map { item -> (item as? JsonObject)?.list("value").orEmpty().mapNotNull { (it as? JsonPrimitive)?.content } }

/** A step that logs in ("登录"/"login") needs the user to take over the phone. */
internal fun needsLogin(step: String) = listOf("登录", "login").any { step.contains(it, ignoreCase = true) }

/** A tap that pays ("付款"/"支付"/"pay") needs the user's confirmation. */
internal fun isPayment(step: String) = listOf("付款", "支付", "pay").any { step.contains(it, ignoreCase = true) }

private val verbs = Regex("帮我|打开|(?i)open|请")

/** Apps the agent can open: display name to package name. */
internal val knownApps = listOf(
    "微信" to "com.tencent.mm", "淘宝" to "com.taobao.taobao", "美团" to "com.sankuai.meituan",
    "抖音" to "com.ss.android.ugc.aweme", "支付宝" to "com.eg.android.AlipayGphone", "小红书" to "com.xingin.xhs",
    "京东" to "com.jingdong.app.mall", "高德地图" to "com.autonavi.minimap", "地图" to "com.autonavi.minimap",
    "设置" to "com.android.settings",
)

/**
 * The agent's actions for one step: open the named app, type quoted text or tap what is left of the
 * step (or the [choice] from a clarify card), finish.
 */
internal fun actions(step: String, choice: String): List<Map<String, Any?>> {
    fun action(type: String, message: String, app: Pair<String, String>?) = mapOf(
        "action" to type, "message" to message, "message_v2" to "", "remind" to "",
        "package_name" to (app?.second ?: ""), "app_name" to (app?.first ?: ""), "interact" to emptyList<Any>(), "tips" to "",
    )
    val app = knownApps.firstOrNull { step.contains(it.first) }
    val quoted = Regex("[「“\"']([^」”\"']+)[」”\"']").find(step)?.groupValues?.get(1)
    val rest = step.replace(verbs, "").let { r -> app?.let { r.replace(it.first, "") } ?: r }.trim().ifEmpty { choice }
    return buildList {
        if (app != null) add(action("launch", "打开${app.first}", app))
        when {
            quoted != null -> add(action("type", "输入「$quoted」", app))
            rest.isNotEmpty() -> add(action("tap", "点击「$rest」", app))
        }
        add(action("finish", "完成：" + if (choice.isEmpty()) step else "$step（$choice）", app))
    }
}

/** Tasks about a highlighted [keyword]: the user's own queries naming it (latest first), then a search and an app task for it. */
internal fun keywordTasks(keyword: String, texts: List<String>): List<String> =
    (texts.filter { it.contains(keyword) }.reversed() + listOf("搜索 $keyword", "帮我打开$keyword")).distinct().take(4)

/** Follow-up suggestions built from the latest queries, or [fallback] when there are none. */
internal fun recommendations(texts: List<String>, fallback: List<String>): List<String> {
    val recent = texts.filter { it.isNotBlank() }.takeLast(3).reversed()
    if (recent.isEmpty()) return fallback.take(4)
    return recent.flatMap { t ->
        val topic = t.trim().take(20)
        when (detect(t)) {
            Intent.Chat -> listOf("再详细说说「$topic」", "搜索 $topic")
            Intent.WebSearch -> listOf("总结一下「$topic」的结果", "$topic 的最新进展")
            Intent.Task -> listOf("再执行一次：$topic", "查看「$topic」的结果")
        }
    }.distinct().take(4)
}

private val historyTypes = setOf("client_chat", "client_clarify", "server_chat", "server_notify", "server_task", "server_detect", "server_websearch")

/** A query's frames as history messages; msg_data is the frame's data as a JSON string. */
internal fun historyMessages(query: Query): List<Map<String, Any?>> =
    wholeAnswers(synchronized(query) { query.frames.toList() }.filter { it.str("msg_type") in historyTypes }).map { f ->
        val type = f.str("msg_type")
        val data = if (type == "client_chat") obj("asr_text" to query.text) else f.objOf("data")
        mapOf(
            "msg_id" to f.str("msg_id"),
            "msg_type" to type,
            "timestamp" to ((f["timestamp"] as? JsonPrimitive)?.content?.toLongOrNull() ?: query.createdAt),
            "character" to if (type.startsWith("client_")) "user" else "assistant",
            "msg_data" to data.toString(),
        )
    }

/** History keeps an answer whole: the streamed markdown chunks of one message become one markdown frame. */
private fun wholeAnswers(frames: List<JsonObject>): List<JsonObject> {
    fun chunk(f: JsonObject) = f.objOf("data").str("data_type") == "markdown" && f.objOf("data").objOf("content").bool("is_highlight") != true
    val out = mutableListOf<JsonObject>()
    for (f in frames) {
        val last = out.lastOrNull()
        if (last == null || !chunk(last) || !chunk(f) || last.str("msg_id") != f.str("msg_id") || last.str("msg_type") != f.str("msg_type")) {
            out += f
            continue
        }
        val data = last.objOf("data")
        val content = data.objOf("content")
        val text = content.str("text") + f.objOf("data").objOf("content").str("text")
        out[out.size - 1] = JsonObject(last + ("data" to JsonObject(data + ("content" to JsonObject(content + ("text" to JsonPrimitive(text)))))))
    }
    return out
}
