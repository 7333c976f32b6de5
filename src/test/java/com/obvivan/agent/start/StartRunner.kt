package com.obvivan.agent.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The program's start under Robolectric, its host here. It plays the device's part only: it boots
 * the application and the manifest's launcher activity, then follows a steps file, one action a line:
 *   tap TEXT | type TEXT | back | wait MILLIS | print | png FILE
 * The backend stand-in (stubs/server) listens on 127.0.0.1 at -Dstub.port (8707 if unset); the app is
 * pointed at it through its own env override, given as the device's stored values with -Dmmkv.seed
 * (see README). Run: mvn -q test -Dtest=StartRunner -Dsteps=steps/start.txt ... (README, Start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    private val stack = ArrayDeque<Activity>()

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        val port = agentstub.AgentStubServer.start((System.getProperty("stub.port") ?: "8707").toInt())
        println("backend stand-in on 127.0.0.1:$port")
        // As a device does at process start, run the manifest's providers (androidx.startup starts Koin).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.obvivan.agent.androidx-startup")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(launch)
        val steps = File(System.getProperty("steps") ?: "steps/start.txt").readLines()
        for (raw in steps) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val word = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            when (word) {
                "tap" -> println(if (tap(arg)) "tapped '$arg'" else "no element '$arg' on screen")
                "type" -> println(if (type(arg)) "typed '$arg'" else "no text field on screen")
                "back" -> top()?.onBackPressed()
                "wait" -> settle(arg.toLongOrNull() ?: 500)
                "print" -> printScreen()
                "png" -> png(arg)
                else -> println("unknown step '$word'")
            }
            settle(300)
        }
    }

    private fun open(intent: Intent) {
        val component = intent.component ?: return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Activity>
        stack.addLast(Robolectric.buildActivity(cls, intent).setup().get())
        println("activity ${cls.simpleName} ${intent.data ?: ""}")
    }

    private fun top(): Activity? {
        while (stack.isNotEmpty() && (stack.last().isFinishing || stack.last().isDestroyed)) stack.removeLast()
        return stack.lastOrNull()
    }

    /** Runs the main looper in steps of 50 ms of clock time, giving background threads real time too. */
    private fun settle(millis: Long) {
        var left = millis
        while (left > 0) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).nextStartedActivity?.let { open(it) }
        }
    }

    private fun roots() = Windows.roots()

    private fun views(view: View) = Windows.views(view)

    private fun semantics() = Windows.semantics()

    private fun textOf(node: SemanticsNode): String? {
        val parts = mutableListOf<String>()
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { parts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { parts += "[${it.text}]" }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { parts += "($it)" }
        return parts.joinToString(" ").ifBlank { null }
    }

    private fun printScreen() {
        println("screen ${top()?.javaClass?.simpleName}:")
        semantics().mapNotNull { textOf(it) }.forEach { println("  $it") }
        roots().flatMap { views(it) }.filter { it is TextView && it.text.isNotBlank() }
            .forEach { println("  ${(it as TextView).text}") }
    }

    private fun tap(text: String): Boolean {
        val all = semantics()
        val node = all.lastOrNull { textOf(it) == text } ?: all.lastOrNull { textOf(it)?.contains(text) == true }
        var n: SemanticsNode? = node
        while (n != null) {
            n.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return true }
            n = n.parent
        }
        val view = roots().flatMap { views(it) }.lastOrNull { it is TextView && it.text.toString().contains(text) }
        var v: View? = view
        while (v != null) {
            if (v.isClickable) return v.performClick()
            v = v.parent as? View
        }
        return false
    }

    private fun type(text: String): Boolean {
        val fields = semantics().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull()
        field?.config?.getOrNull(SemanticsActions.SetText)?.action?.let { return it(AnnotatedString(text)) }
        val edit = roots().flatMap { views(it) }.filterIsInstance<EditText>().let { e -> e.firstOrNull { it.hasFocus() } ?: e.firstOrNull() }
        edit?.setText(text)
        return edit != null
    }

    private fun png(path: String) {
        val windows = roots()
        val base = windows.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { w ->
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); w.draw(canvas); canvas.restore()
        }
        File(path).absoluteFile.parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved $path")
    }
}
