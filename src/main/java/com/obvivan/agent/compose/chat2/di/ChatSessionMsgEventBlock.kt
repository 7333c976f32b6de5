package com.obvivan.agent.compose.chat2.di

/**
 * 会话消息事件块，作为聊天页作用域内的单例注册
 */
class ChatSessionMsgEventBlock
