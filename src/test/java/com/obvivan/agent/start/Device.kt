package com.obvivan.agent.start

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import com.obvivan.agent.application.AgentApplication
import com.obvivan.agent.tools.MMKVManagerCore
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The device's part in a run: the activities it started, its clock, and a user's taps and typing,
 * found by the text that the screen shows (Compose semantics or views, every window).
 */
class Device {
    val stack = ArrayDeque<Activity>()

    /** As a device does at process start, runs the manifest's providers (androidx.startup starts Koin). */
    fun boot() {
        // The device is online: its default network reaches the internet.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // A display's frame every 16 ms of clock time, as the clock passes: unpaused, each frame request moves the
        // clock itself and draws at once, so a never-ending animation (a blinking cursor) never lets the looper idle
        // and the clock runs hours ahead (timeouts, an idle phone).
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        ShadowChoreographer.setPaused(true)
        // The microphone: silence, given at the pace a voice takes (16-bit samples). Robolectric's reads return at
        // once, so a recording loop would fill the heap within seconds.
        ShadowAudioRecord.setSourceProvider { record ->
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                    Thread.sleep(sizeInBytes * 1000L / (record.sampleRate * record.channelCount * 2))
                    return sizeInBytes
                }
            }
        }
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.obvivan.agent.androidx-startup")
    }

    /** Boots and opens the launcher activity. */
    fun launch(): Activity {
        boot()
        val app = RuntimeEnvironment.getApplication()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)!!
    }

    fun open(intent: Intent): Activity? {
        val component = intent.component ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        stack.addLast(activity)
        println("activity ${cls.simpleName} ${intent.data ?: ""}")
        return activity
    }

    /** Services started so far, by class name; a later start of the same class reaches the same instance. */
    val services = mutableMapOf<String, Service>()

    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create().get() }
        service.onStartCommand(intent, 0, services.size)
    }

    /**
     * As the system delivers a link: a VIEW intent resolved through the manifest's filters; a running
     * singleTask activity gets it in onNewIntent, else the activity is opened.
     */
    fun link(uri: String): Activity? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo ?: return null
        intent.setClassName(info.packageName, info.name)
        val running = top()?.takeIf { it.javaClass.name == info.name } ?: return open(intent)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent)
        return running
    }

    /** The scheme ({app}) and first host ({host}) of the manifest's VIEW filter on [activity]. */
    fun linkWords(activity: Class<out Activity>): Map<String, String> {
        val app = RuntimeEnvironment.getApplication()
        val filter = shadowOf(app.packageManager).getIntentFiltersForActivity(ComponentName(app, activity))
            .firstOrNull { it.hasAction(Intent.ACTION_VIEW) } ?: return emptyMap()
        return mapOf("{app}" to filter.getDataScheme(0), "{host}" to filter.getDataAuthority(0).host)
    }

    fun top(): Activity? {
        while (stack.isNotEmpty() && (stack.last().isFinishing || stack.last().isDestroyed)) stack.removeLast()
        return stack.lastOrNull()
    }

    /** Runs the main looper in steps of 50 ms of clock time, giving background threads real time too. */
    fun settle(millis: Long = 300) {
        var left = millis
        while (left > 0) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The display's part: a device lays out what changed on its next frame; here nothing draws.
            Windows.roots().flatMap { Windows.views(it) }.filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
            left -= 50
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { open(it) }
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.let { startService(it) }
        }
    }

    /** Settles until [text] shows, up to [millis]; true when it did. */
    fun waitFor(text: String, millis: Long = 5000): Boolean {
        var left = millis
        while (left > 0) {
            if (texts().any { it.contains(text) }) return true
            settle(100)
            left -= 100
        }
        return texts().any { it.contains(text) }
    }

    fun textOf(node: SemanticsNode): String? {
        val parts = mutableListOf<String>()
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { parts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { parts += "[${it.text}]" }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { parts += "($it)" }
        return parts.joinToString(" ").ifBlank { null }
    }

    /** Every text on screen: Compose nodes, then text views. */
    fun texts(): List<String> =
        Windows.semantics().mapNotNull { textOf(it) } +
            Windows.roots().flatMap { Windows.views(it) }.filter { it is TextView && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    fun printScreen() {
        println("screen ${top()?.javaClass?.simpleName}:")
        texts().forEach { println("  $it") }
    }

    /** Clicks the last element showing [text] (exactly, else containing it), or its clickable parent. */
    fun tap(text: String): Boolean {
        val all = Windows.semantics()
        val node = all.lastOrNull { textOf(it) == text } ?: all.lastOrNull { textOf(it)?.contains(text) == true }
        var n: SemanticsNode? = node
        while (n != null) {
            n.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return true }
            n = n.parent
        }
        val view = Windows.roots().flatMap { Windows.views(it) }.lastOrNull { it is TextView && it.text.toString().contains(text) }
        var v: View? = view
        while (v != null) {
            if (v.isClickable) return v.performClick()
            v = v.parent as? View
        }
        return false
    }

    /**
     * Brings an element showing [text] into view: scrolls the lists on screen (the smallest first; pagers are left
     * alone) most of a screenful at a time, forward then back, until one shows it unclipped. True when one does.
     */
    fun scroll(text: String): Boolean {
        fun inView() = Windows.semantics().any { textOf(it)?.contains(text) == true && !it.boundsInRoot.isEmpty }
        val lists = Windows.semantics().filter {
            it.config.getOrNull(SemanticsActions.ScrollBy) != null &&
                it.config.getOrNull(SemanticsActions.PageLeft) == null && it.config.getOrNull(SemanticsActions.PageUp) == null
        }.sortedBy { it.boundsInRoot.width * it.boundsInRoot.height }.map { it.id }
        for (id in lists) for (sign in listOf(1f, -1f)) {
            while (!inView()) {
                val list = Windows.semantics().firstOrNull { it.id == id } ?: break
                val across = list.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange)
                val range = across ?: list.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) ?: break
                val before = range.value()
                // No further than the list goes: what a list leaves over passes on to the list or pager around it.
                val left = if (sign > 0) range.maxValue() - before else before
                if (left <= 0f) break
                val step = sign * minOf(left, 0.8f * if (across != null) list.boundsInRoot.width else list.boundsInRoot.height)
                list.config[SemanticsActions.ScrollBy].action!!(if (across != null) step else 0f, if (across != null) 0f else step)
                settle(500)
                if (range.value() == before) break
            }
            if (inView()) return true
        }
        return inView()
    }

    /** Clicks the switch in the row of the last element showing [text]: the nearest toggleable under its parents. */
    fun toggle(text: String): Boolean {
        fun switches(n: SemanticsNode): List<SemanticsNode> =
            (if (n.config.getOrNull(SemanticsProperties.ToggleableState) != null) listOf(n) else emptyList()) + n.children.flatMap { switches(it) }
        val all = Windows.semantics()
        var n = all.lastOrNull { textOf(it) == text } ?: all.lastOrNull { textOf(it)?.contains(text) == true }
        while (n != null) {
            switches(n).firstOrNull()?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return true }
            n = n.parent
        }
        return false
    }

    private val answered = mutableListOf<Any>()

    /**
     * Answers the runtime-permission request that is showing, as the system's dialog does: the permissions asked
     * are granted ([allow]) or not, and the activity that asked gets the answers. True when a request was showing.
     */
    fun answerPermissions(allow: Boolean): Boolean {
        val (activity, asked) = stack.reversed().filter { !it.isFinishing && !it.isDestroyed }
            .firstNotNullOfOrNull { a -> shadowOf(a).lastRequestedPermission?.takeIf { r -> answered.none { it === r } }?.let { a to it } }
            ?: return false
        answered += asked
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        return true
    }

    /**
     * Presses the last element showing [text] (exactly, else containing it) as a finger does, through its Compose
     * root's touch input, holds it [millis] of clock, then lifts. True when one showed.
     */
    fun hold(text: String, millis: Long): Boolean {
        val all = Windows.rooted()
        val (root, node) = all.lastOrNull { textOf(it.second) == text } ?: all.lastOrNull { textOf(it.second)?.contains(text) == true } ?: return false
        val at = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        settle(millis)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        return true
    }

    /** Types into the focused text field, else the first one. */
    fun type(text: String): Boolean {
        val fields = Windows.semantics().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull()
        field?.config?.getOrNull(SemanticsActions.SetText)?.action?.let { return it(AnnotatedString(text)) }
        val edit = Windows.roots().flatMap { Windows.views(it) }.filterIsInstance<EditText>().let { e -> e.firstOrNull { it.hasFocus() } ?: e.firstOrNull() }
        edit?.setText(text)
        return edit != null
    }
}

/**
 * The app as a test device holds it: before AgentApplication starts, the backend stand-in is started on a
 * free port and the device's stored env values (the MMKV keys agent_env_key_*) point the app at it.
 * Use with @Config(application = StubbedApplication::class).
 */
class StubbedApplication : AgentApplication() {
    override fun onCreate() {
        // The app keeps its env, clients and store in objects that outlive one test's application:
        // each test gets a fresh stand-in on the JVM's one port and a store as after a new install.
        val port = agentstub.AgentStubServer.start(System.getProperty("stub.test.port")?.toInt() ?: 0)
        System.setProperty("stub.test.port", port.toString())
        val seed = "agent_env_key_scheme_http=http://,agent_env_key_scheme_ws=ws://," +
            "agent_env_key_domain_http=127.0.0.1:$port,agent_env_key_domain_ws=127.0.0.1:$port"
        System.setProperty("mmkv.seed", seed)
        if (MMKVManagerCore.mmkvLazy.isInitialized()) {
            val prefs = MMKV::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(MMKVManagerCore.mmkv) as SharedPreferences
            prefs.edit().apply {
                prefs.all.keys.forEach { remove(it) }
                seed.split(",").forEach { putString(it.substringBefore("="), it.substringAfter("=")) }
            }.commit()
        }
        super.onCreate()
    }
}
