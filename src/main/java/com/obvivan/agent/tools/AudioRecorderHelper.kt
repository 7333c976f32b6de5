/*
 * Fixes the recording format at 16 kHz, mono, 16-bit PCM and computes the matching minimum buffer
 * size once.
 */
package com.obvivan.agent.tools

import android.media.AudioFormat
import android.media.AudioRecord
import com.obvivan.agent.util.AppUtils

/**
 * 音频录制工具类
 * 录音速率：16000Hz
 * 录音格式：默认16位、PCM编码(音频采样每次占16bit=2byte)、单声道等
 *
 */
object AudioRecorderHelper{
    private val soundSampleRate = 16000
    private val soundFormat = AudioFormat.ENCODING_PCM_16BIT
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    /**
     * Returns a negative error code instead of a size if the device rejects these parameters.
     */
    private val bufferSize = AudioRecord.getMinBufferSize(soundSampleRate, channelConfig, soundFormat)
    private val appContext = AppUtils.getAppContext()

    interface AudioRecorderListener

}
