package com.obvivan.agent.capacity.chathistory.deserializer

/**
 * 用户澄清消息对象映射
 */
class HistoryUserClarifyDeserializer
