package com.obvivan.agent.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManager
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import com.obvivan.agent.compose.main.tapUntitled
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The program's start under Robolectric, its host here. It plays the device's part only: it boots
 * the application and the manifest's launcher activity, then follows a steps file, one action a line:
 *   tap TEXT | tapicon N | type TEXT | toggle TEXT | scroll TEXT | hold TEXT MILLIS | allow | deny | link URI | back | wait MILLIS | print | png FILE
 *   (allow / deny: answer the runtime-permission request that is showing)
 *   ({sms}: the stand-in's last SMS code; {app}, {host}: the deep-link scheme and chat host)
 * The backend stand-in (stubs/server) listens on 127.0.0.1 at -Dstub.port (8707 if unset); the app is
 * pointed at it through its own env override, given as the device's stored values with -Dmmkv.seed
 * (see README). Run: mvn -q test -Dtest=StartRunner -Dsteps=steps/start.txt ... (README, Start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    private val device = Device()

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val port = agentstub.AgentStubServer.start((System.getProperty("stub.port") ?: "8707").toInt())
        println("backend stand-in on 127.0.0.1:$port")
        // The native graphics fill their JNI class table on first use, reading the caller's JNIEnv from one shared
        // slot before each lookup: two threads first using it at once (the summary's link pictures decoding side by
        // side) swap envs midway and abort ("JniConstants: Class not found"). Here, it is filled on the main thread alone.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        device.launch()
        val steps = File(System.getProperty("steps") ?: "steps/start.txt").readLines()
        for (raw in steps) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val word = line.substringBefore(' ')
            // {sms} stands for the last code the stand-in sent, as read off the phone.
            var arg = line.substringAfter(' ', "").replace("{sms}", agentstub.AgentStubServer.state.lastSmsCode.toString())
            // {app} and {host}: the deep-link scheme and chat host of the launcher's VIEW filter.
            device.linkWords(device.stack.first().javaClass).forEach { (word, value) -> arg = arg.replace(word, value) }
            when (word) {
                "tap" -> println(if (device.tap(arg)) "tapped '$arg'" else "no element '$arg' on screen")
                "type" -> println(if (device.type(arg)) "typed '$arg'" else "no text field on screen")
                // N-th clickable element that shows no text (an icon or picture button), 1 first, -1 last.
                "tapicon" -> device.tapUntitled { it[(arg.toIntOrNull() ?: 1).let { n -> if (n < 0) it.size + n else n - 1 }] }.also { println("tapped icon $arg") }
                "toggle" -> println(if (device.toggle(arg)) "toggled the switch by '$arg'" else "no switch by '$arg' on screen")
                "scroll" -> println(if (device.scroll(arg)) "'$arg' in view" else "no list brings '$arg' into view")
                "hold" -> {
                    val millis = arg.substringAfterLast(' ').toLongOrNull()
                    val text = if (millis != null) arg.substringBeforeLast(' ') else arg
                    println(if (device.hold(text, millis ?: 1000)) "held '$text'" else "no element '$text' on screen")
                }
                "allow", "deny" -> println(if (device.answerPermissions(word == "allow")) "answered the permission request: $word" else "no permission request showing")
                "link" -> println(if (device.link(arg) != null) "opened '$arg'" else "no activity for '$arg'")
                "back" -> device.top()?.onBackPressed()
                "wait" -> device.settle(arg.toLongOrNull() ?: 500)
                "print" -> device.printScreen()
                "png" -> png(arg)
                else -> println("unknown step '$word'")
            }
            device.settle(300)
        }
    }

    private fun png(path: String) {
        val windows = Windows.roots()
        val base = windows.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { w ->
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            // As the device's window manager does, a window not let past the screen (a popup that clips) is moved into it.
            if ((w.layoutParams as? WindowManager.LayoutParams)?.flags?.and(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
                at[0] = at[0].coerceIn(0, (base.width - w.width).coerceAtLeast(0)); at[1] = at[1].coerceIn(0, (base.height - w.height).coerceAtLeast(0))
            }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); w.draw(canvas); canvas.restore()
        }
        File(path).absoluteFile.parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved $path")
    }
}
