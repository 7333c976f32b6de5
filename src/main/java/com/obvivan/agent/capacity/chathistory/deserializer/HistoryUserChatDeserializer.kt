package com.obvivan.agent.capacity.chathistory.deserializer

/**
 * 用户聊天消息反序列化
 */
class HistoryUserChatDeserializer
