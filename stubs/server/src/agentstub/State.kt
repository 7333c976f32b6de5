package agentstub

import io.ktor.server.websocket.DefaultWebSocketServerSession
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * Stand-in for the app's backend: the in-memory state behind the local stub server. Everything the
 * server answers is computed from what is kept here, and nothing survives a restart.
 *
 * The tunables are plain vars so a test can change them after [AgentStubServer.start], e.g. set
 * [accessTtlMillis] to 0 to make every access token expire at once.
 */
class State {
    /** Lifetime of an access token; the client's bearer refresh runs once it has passed. */
    var accessTtlMillis = System.getProperty("stub.tokenTtl")?.toLongOrNull() ?: (10 * 60_000L)
    /** Lifetime of a refresh token; a refresh with an expired one is refused (400000). -Dstub.tokenTtl sets both. */
    var refreshTtlMillis = System.getProperty("stub.tokenTtl")?.toLongOrNull() ?: (30L * 24 * 3600_000L)
    /** How many users may use the agent before new ones have to queue. */
    var queueCapacity = 1000
    /** Every tick the head of the waiting queue is let in. */
    var queueTickMillis = 2_000L
    /** Pause between two streamed websocket frames. */
    var frameDelayMillis = 40L
    /** Cloud phones free to start; a start with none left is answered vm_failed 700012. */
    var vmPool = 100
    @Synchronized fun takeVm(): Boolean = (vmPool > 0).also { if (it) vmPool-- }
    @Synchronized fun releaseVm() { vmPool++ }
    /** How long a clarify card waits for the user before the default option is taken. */
    var clarifyTimeoutMillis = 60_000L
    /** Version offered by auto-update (-Dstub.update=3.0.0 offers 3.0.0); code 0 means whatever the client runs is the newest. */
    var latestVersionName = System.getProperty("stub.update").orEmpty()
    var latestVersionCode = latestVersionName.split('.').fold(0) { acc, part -> acc * 100 + (part.toIntOrNull() ?: 0) }

    val users = mutableListOf<User>()
    private val accessTokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, Token>()
    /** SMS codes by the phone string and by the device id the send-code request came with. */
    private val smsCodes = mutableMapOf<String, Int>()

    /** The last SMS code sent, as the user would read it off the phone. */
    @Volatile
    var lastSmsCode: Int = 0
        private set
    val notices = mutableListOf<Notice>()
    val ledger = mutableListOf<LedgerEntry>()
    val conversations = mutableListOf<Conversation>()
    val queue = mutableListOf<User>()
    val resources = mutableMapOf<String, String>()
    val sensitiveWords = mutableListOf("违禁词")

    val inspirations = mutableListOf(
        Inspiration("周末出行", "帮我在地图上查一下附近的公园", "map", "agent"),
        Inspiration("今日资讯", "搜索今天的科技新闻", "news", "search"),
        Inspiration("写一首诗", "写一首关于秋天的短诗", "writing", "chat"),
        Inspiration("深度研究", "研究一下城市骑行的发展趋势", "research", "pc"),
    )

    /** Entries of the home page's feature list. */
    val homeConfs = mutableListOf(
        HomeConf("chat", "对话", "和助手聊天、搜索与执行任务"),
        HomeConf("deep-research", "深度研究", "围绕一个问题检索并整理成报告"),
    )

    private val ids = AtomicLong(1000)

    fun nextId(prefix: String): String = prefix + ids.incrementAndGet()

    fun now(): Long = System.currentTimeMillis()

    // ---- users and tokens ----

    @Synchronized
    fun userByPhone(phone: String): User? = users.firstOrNull { it.phone.isNotEmpty() && it.phone == phone }

    @Synchronized
    fun userByDevice(deviceId: String): User? = users.lastOrNull { it.deviceId.isNotEmpty() && it.deviceId == deviceId }

    @Synchronized
    fun userById(id: String): User? = users.firstOrNull { it.id == id }

    /**
     * Finds the user for a login, by phone first and then by device, or registers a new one.
     */
    @Synchronized
    fun loginUser(phone: String, deviceId: String): User {
        val found = (if (phone.isNotEmpty()) userByPhone(phone) else null)
            ?: (if (phone.isEmpty()) userByDevice(deviceId) else null)
        if (found != null) {
            if (deviceId.isNotEmpty()) found.deviceId = deviceId
            found.firstLogin = false
            return found
        }
        val user = User(nextId("u"), phone, deviceId, now())
        user.inviteCode = user.id.takeLast(4).padStart(6, 'A').uppercase()
        users += user
        addNotice(user, "欢迎加入！你的邀请码是 ${user.inviteCode}，邀请好友可获得积分。")
        return user
    }

    @Synchronized
    fun issueTokens(user: User): Pair<String, String> {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        accessTokens[access] = Token(user.id, now() + accessTtlMillis)
        refreshTokens[refresh] = Token(user.id, now() + refreshTtlMillis)
        return access to refresh
    }

    /** The user of a live access token, or null when the token is unknown or expired. */
    @Synchronized
    fun userByAccess(token: String): User? {
        val t = accessTokens[token] ?: return null
        if (t.expiresAt <= now()) {
            accessTokens.remove(token)
            return null
        }
        return userById(t.userId)
    }

    /** Swaps a refresh token for a new pair; the old refresh token is used up. */
    @Synchronized
    fun refresh(refreshToken: String): Pair<String, String>? {
        val t = refreshTokens.remove(refreshToken) ?: return null
        if (t.expiresAt <= now()) return null
        val user = userById(t.userId) ?: return null
        return issueTokens(user)
    }

    @Synchronized
    fun revokeTokens(user: User) {
        accessTokens.values.removeIf { it.userId == user.id }
        refreshTokens.values.removeIf { it.userId == user.id }
    }

    @Synchronized
    fun removeUser(user: User) {
        revokeTokens(user)
        users.remove(user)
        queue.remove(user)
        notices.removeIf { it.userId == user.id }
        ledger.removeIf { it.userId == user.id }
        conversations.removeIf { it.userId == user.id }
    }

    /** Makes a 6-digit code for the phone; the log line stands in for the SMS. */
    @Synchronized
    fun sendCode(phone: String, deviceId: String): Int {
        val code = (100000..999999).random()
        smsCodes[phone] = code
        lastSmsCode = code
        if (deviceId.isNotEmpty()) smsCodes["device:$deviceId"] = code
        println("[agent-stub] SMS code for $phone: $code")
        return code
    }

    /** True when the code matches the last one sent to this phone or device; a code works once. */
    @Synchronized
    fun checkCode(phone: String, deviceId: String, code: Int): Boolean {
        val ok = smsCodes[phone] == code || smsCodes["device:$deviceId"] == code
        if (ok) {
            smsCodes.remove(phone)
            smsCodes.remove("device:$deviceId")
        }
        return ok
    }

    // ---- notices and points ----

    @Synchronized
    fun addNotice(user: User, message: String) {
        val t = now()
        notices += Notice(notices.size + 1, user.id, message, t / 1000, t / 1000)
    }

    @Synchronized
    fun noticesOf(user: User): List<Notice> = notices.filter { it.userId == user.id }.sortedByDescending { it.id }

    /**
     * Completes a points task for the user once (once a day for a daily one) and books its reward.
     * Returns false when it was already completed.
     */
    @Synchronized
    fun completeTask(user: User, task: PointTask): Boolean {
        val done = user.completedTasks[task.code]
        if (done != null && (!task.daily || day(done) == LocalDate.now())) return false
        val t = now()
        user.completedTasks[task.code] = t
        ledger += LedgerEntry(ledger.size + 1L, user.id, task.reward, task.code, task.description, t)
        return true
    }

    @Synchronized
    fun ledgerOf(user: User): List<LedgerEntry> = ledger.filter { it.userId == user.id }.sortedByDescending { it.id }

    fun balanceOf(user: User): Int = ledgerOf(user).sumOf { it.amount }

    // ---- queue ----

    @Synchronized
    fun admittedCount(): Int = users.count { it.admitted }

    /** True when the user has to wait; a user is let straight in while there is room. */
    @Synchronized
    fun requireQueue(user: User): Boolean {
        if (!user.admitted && queue.isEmpty() && admittedCount() < queueCapacity) user.admitted = true
        return !user.admitted
    }

    @Synchronized
    fun joinQueue(user: User) {
        if (!user.admitted && user !in queue) queue += user
    }

    /** Lets the head of the queue in; called once per queue tick. */
    @Synchronized
    fun advanceQueue() {
        val head = queue.removeFirstOrNull() ?: return
        head.admitted = true
        if (head.notifyOnDequeue) addNotice(head, "排队完成，现在可以开始使用了。")
    }

    // ---- conversations ----

    @Synchronized
    fun conversation(user: User, id: String): Conversation {
        conversations.firstOrNull { it.id == id && it.userId == user.id }?.let { return it }
        return Conversation(id.ifEmpty { nextId("conv-") }, user.id).also { conversations += it }
    }

    @Synchronized
    fun queriesOf(user: User): List<Query> =
        conversations.filter { it.userId == user.id }.flatMap { it.queries }.sortedBy { it.createdAt }

    @Synchronized
    fun findQuery(user: User, queryId: String): Query? = queriesOf(user).firstOrNull { it.id == queryId }

    companion object {
        fun day(millis: Long): LocalDate = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()

        fun iso(millis: Long): String = OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toString()
    }
}

class User(val id: String, var phone: String, var deviceId: String, val createdAt: Long) {
    var name = ""
    var gender = 0
    var firstLogin = true
    var vmInit = false
    var userManual = false
    var optimizeData = 2
    var saveVmData = 1
    var inviteCode = ""
    var inviterId = ""
    /** Power to use the app without an invite code; new users have it unless -Dstub.newUserPower=false. */
    var invitePower = System.getProperty("stub.newUserPower") != "false"
    /** "" while in good standing, "banned" or "appealing" otherwise; -Dstub.banned=REASON bans new users for REASON. */
    var standingReason = System.getProperty("stub.banned").orEmpty()
    var standing = if (standingReason.isNotEmpty()) "banned" else ""
    var admitted = false
    var notifyOnDequeue = false
    var vmExchangeLeft = 3
    /** Completion time of each points task, by task code. */
    val completedTasks = mutableMapOf<String, Long>()
    /** Open websocket sessions, closed on logout. */
    val sessions = mutableSetOf<DefaultWebSocketServerSession>()
}

class Token(val userId: String, val expiresAt: Long)

class Notice(val id: Int, val userId: String, val message: String, val createdAt: Long, val updatedAt: Long)

class LedgerEntry(
    val id: Long,
    val userId: String,
    val amount: Int,
    val source: String,
    val description: String,
    val occurredAt: Long,
)

enum class PointTask(val code: String, val description: String, val reward: Int, val daily: Boolean) {
    InviteReward("invite_reward", "邀请好友", 100, false),
    DailyCheckIn("dr_daily_check_in", "每日签到", 10, true),
    DailyFirstTask("dr_daily_first_task", "每日首次完成任务", 20, true),
}

class Inspiration(val title: String, val content: String, val tag: String, val mode: String, val imageWidth: Int = 1080, val imageHeight: Int = 1440)

class HomeConf(val type: String, val title: String, val content: String)

class Conversation(val id: String, val userId: String) {
    val queries = mutableListOf<Query>()
    /** The session the conversation's frames go to, null while the client is away. */
    @Volatile
    var session: DefaultWebSocketServerSession? = null
    /** Orders frame sends with the handover of [session] on reconnect. */
    val mutex = Mutex()
    /** The query being answered, which client_task and client_clarify frames go to. */
    @Volatile
    internal var run: AgentSocket.QueryRun? = null
    private var seq = 0L

    @Synchronized
    fun nextSeq(): Long = ++seq

    fun unfinished(): Query? = synchronized(this) { queries.lastOrNull { !it.finished } }
}

/**
 * One user turn: the client_chat frame and every frame the server sent for it, kept for history
 * and recovery.
 */
class Query(val id: String, val conversationId: String, val text: String, val createdAt: Long) {
    val frames = mutableListOf<JsonObject>()
    /** The client_task picks the client answered this query with (takeover_done, execute_confirm ...), oldest first. */
    val picks = mutableListOf<String>()
    @Volatile
    var finished = false
    var read = false
}
