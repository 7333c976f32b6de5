package com.obvivan.agent.manager

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.obvivan.agent.manager.bean.AudioChunk
import com.obvivan.agent.tools.KlCore
import java.io.File
import java.io.FileOutputStream
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Records the microphone as PCM (16 kHz, mono, 16-bit). Each read buffer is handed to the
 * callback as an AudioChunk with its volume, and the whole run is written to a file that the
 * callback gets when recording stops. Callbacks run on the main thread.
 */
class AudioRecorderManager {

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
    }

    enum class OutputFormat { PCM }

    /**
     * FILE: the recorded audio is also collected into a file, delivered by onRecordingStopped.
     */
    enum class ReturnMode { FILE }

    data class RecordingConfig(
        val outputFormat: OutputFormat = OutputFormat.PCM,
        val returnMode: ReturnMode = ReturnMode.FILE,
    )

    interface RecordingCallback {
        fun onRecordingStarted()
        fun onAudioChunk(chunk: AudioChunk)
        fun onRecordingStopped(file: File)
        fun onError(error: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var recording = false

    @Volatile
    private var cancelled = false

    private var recordThread: Thread? = null

    /**
     * Starts a run unless one is already going; a failing AudioRecord is reported through onError.
     */
    @SuppressLint("MissingPermission")
    fun startRecording(config: RecordingConfig, callback: RecordingCallback) {
        if (recording) {
            return
        }
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING).coerceAtLeast(SAMPLE_RATE / 10 * 2)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            mainHandler.post { callback.onError("AudioRecord init failed") }
            return
        }
        val file = File(KlCore.getContext().cacheDir, "record_${System.currentTimeMillis()}.pcm")
        recording = true
        cancelled = false
        audioRecord.startRecording()
        mainHandler.post { callback.onRecordingStarted() }
        recordThread = Thread {
            val buffer = ByteArray(bufferSize)
            var sequence = 0
            try {
                FileOutputStream(file).use { output ->
                    while (recording) {
                        val read = audioRecord.read(buffer, 0, buffer.size)
                        if (read < 0) {
                            throw IllegalStateException("AudioRecord read error: $read")
                        }
                        if (read == 0) {
                            continue
                        }
                        val data = buffer.copyOf(read)
                        if (config.returnMode == ReturnMode.FILE) {
                            output.write(data)
                        }
                        val chunk = AudioChunk(
                            data = data,
                            timestamp = System.currentTimeMillis(),
                            sequence = sequence++,
                            isLastChunk = !recording,
                            volume = volumeOf(data),
                        )
                        mainHandler.post { callback.onAudioChunk(chunk) }
                    }
                }
                if (cancelled) {
                    file.delete()
                } else {
                    mainHandler.post { callback.onRecordingStopped(file) }
                }
            } catch (e: Exception) {
                recording = false
                file.delete()
                mainHandler.post { callback.onError(e.message.orEmpty()) }
            } finally {
                audioRecord.stop()
                audioRecord.release()
            }
        }.apply { start() }
    }

    /**
     * Ends the run; the recorded file is delivered by onRecordingStopped.
     */
    fun stopRecording() {
        recording = false
    }

    /**
     * Ends the run and drops what was recorded, so no file is delivered.
     */
    fun cancelRecording() {
        cancelled = true
        recording = false
    }

    /**
     * Loudness of a 16-bit little-endian buffer in decibels of its RMS, 0 for silence and about
     * 90 at full scale.
     */
    private fun volumeOf(data: ByteArray): Float {
        val samples = data.size / 2
        if (samples == 0) {
            return 0f
        }
        var sum = 0.0
        for (i in 0 until samples) {
            val sample = (data[2 * i].toInt() and 0xFF) or (data[2 * i + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        val rms = sqrt(sum / samples)
        return if (rms < 1.0) 0f else (20 * log10(rms)).toFloat()
    }
}
