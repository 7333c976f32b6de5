/*
 * Audio chunk carrying raw bytes, a timestamp, a sequence number and a last-chunk flag; equality
 * and hashing compare the byte array by content rather than by reference.
 */
package com.obvivan.agent.manager.bean

data class AudioChunk(
    val data: ByteArray,
    val timestamp: Long,
    val sequence: Int,
    val isLastChunk: Boolean,
    val volume: Float = 0f
) {
    /**
     * volume is left out here and in hashCode, so chunks differing only in volume are equal and
     * hash alike, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as AudioChunk

        if (!data.contentEquals(other.data)) return false
        if (timestamp != other.timestamp) return false
        if (sequence != other.sequence) return false
        if (isLastChunk != other.isLastChunk) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + sequence
        result = 31 * result + isLastChunk.hashCode()
        return result
    }
}
