package app.async

import android.content.Context
import android.content.Intent
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.response.MessageHelper
import com.meizu.cloud.pushsdk.response.handler.MessageHandler
import com.qiyukf.nimlib.g.g
import com.obvivan.agent.manager.AudioRecorderManager
import com.obvivan.agent.manager.bean.AudioChunk
import kotlin.NoWhenBranchMatchedException
import kotlin.math.sqrt
import kotlin.ranges.coerceIn
import org.twebrtc.VideoFileRenderer
import org.twebrtc.VideoFrame

/**
 * Runs one bound action chosen by kind. Fields are cast only inside each branch, so a mismatched
 * type fails with ClassCastException when run, not when built.
 */
class BoundRunnable(val target: Any?,val arg: Any?,val kind: Int,val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> VideoFileRenderer.b(target as VideoFileRenderer,arg as VideoFrame.I420Buffer,payload as VideoFrame)
            1 -> (target as DrmSessionEventListener.EventDispatcher).run {
                (arg as DrmSessionEventListener).onDrmSessionManagerError(windowIndex, mediaPeriodId, payload as Exception)
            }
            2 -> com.qiyukf.nimlib.c.b.a_2.a(target as com.qiyukf.nimlib.c.b.a_2,arg as String,payload as Map<*, *>)
            3 -> com.qiyukf.nimlib.g.a_2.c(target as Context,arg as String,payload as g)
            4 -> com.qiyukf.nimlib.m.f.b(target as com.qiyukf.nimlib.m.f,arg as String,payload as String)
            5 -> com.qiyukf.nimlib.push.net.lbs.a_2.b(target as String,arg as Array<Boolean>,payload as com.qiyukf.nimlib.push.net.lbs.a_2.a_3)
            6 -> {
                val manager = target as AudioRecorderManager
                val buffer = ByteArray(manager.bufferSize)
                val recordingConfig = arg as AudioRecorderManager.RecordingConfig
                // Blocks the running thread until isRecording turns false. A null audioRecord
                // counts as 0 bytes read, so that pass sends no chunk.
                while (manager.isRecording) {
                    val read = manager.audioRecord?.read(buffer, 0, manager.bufferSize) ?: 0
                    manager.lastReadTime = System.currentTimeMillis()
                    if (read > 0) {
                        // only the first output mode keeps the raw PCM in memory
                        when (recordingConfig.mode.ordinal) {
                            0 -> {
                                manager.outputStream?.write(buffer, 0, read)
                            }

                            1 -> Unit
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val chunkBytes = when (recordingConfig.format) {
                            AudioRecorderManager.OutputFormat.WAV -> {
                                val pcm = buffer.copyOf(read)
                                // prefix the 44-byte WAV header
                                val withHeader = AudioRecorderManager.createWavHeader(pcm.size).copyOf(44 + pcm.size)
                                System.arraycopy(pcm, 0, withHeader, 44, pcm.size)
                                withHeader
                            }

                            else -> buffer.copyOf(read)
                        }
                        val elapsed = System.currentTimeMillis() - manager.lastReadTime
                        // Post-increment gives this chunk the current sequence and the next chunk
                        // one more.
                        val seq = manager.sequence++
                        val samples = ShortArray(buffer.size / 2)
                        for (i in samples.indices) {
                            val offset = i * 2
                            // Little-endian signed 16-bit: the low byte is masked to 0..255 and
                            // the high byte keeps its sign. Bytes 0x34, 0x12 give 0x1234 = 4660.
                            samples[i] =
                                ((buffer[offset + 1].toInt() shl 8) or (buffer[offset].toInt() and 0xFF)).toShort()
                        }
                        // RMS level of the buffer scaled to 0..100
                        val rms = if (samples.isNotEmpty()) {
                            val sumOfSquares = samples.sumOf {
                                val value = it.toDouble()
                                value * value
                            }
                            (sqrt(sumOfSquares / samples.size) * 100 / Short.MAX_VALUE).toFloat()
                        } else 0f
                        // Only all samples at -32768 push the value past 100, to about 100.003.
                        // The clamp caps level at 100, and 16384 throughout gives about 50.
                        val level = rms.coerceIn(0f, 100f)
                        val audioChunk = AudioChunk(chunkBytes, elapsed, seq, false, level)
                        (payload as AudioRecorderManager.RecordingCallback).onAudioChunk(audioChunk)
                    }
                }
            }

            else -> {
                // Every kind other than 0..6 processes a push message intent.
                val intent = payload as Intent
                val receiverFlag = MzPushMessageReceiver.a
                val receiver = target as MzPushMessageReceiver
                // Handlers receive the application context rather than the context passed in.
                val applicationContext = (arg as Context).applicationContext
                val helper = MessageHelper.b()
                val tag = helper.a
                com.meizu.cloud.pushsdk.f.a_2.d(tag, "processMessage start")
                try {
                    // the first handler that accepts the intent ends the dispatch
                    for (entry in helper.b_3.entries) {
                        com.meizu.cloud.pushsdk.f.a_2.d(tag, "processMessage, method: " + (entry.key as String))
                        if ((entry.value as MessageHandler).f(applicationContext, intent, receiver)) {
                            return
                        }
                    }
                } catch (e: Exception) {
                    // An exception from any handler ends the dispatch. It is logged and not
                    // rethrown, so run() returns normally.
                    com.meizu.cloud.pushsdk.f.a_2.b(tag, "processMessage error " + e.message)
                }
            }
        }
    }
}
