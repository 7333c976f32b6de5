package com.obvivan.agent.event

/**
 * 通知语音已授权
 */
class AudioPermissionGrantedEvent {
}
