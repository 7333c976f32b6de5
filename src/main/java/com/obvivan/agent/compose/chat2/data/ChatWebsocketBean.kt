/*
 * Builds the outgoing message envelopes of the chat protocol. Each top-level function wraps one
 * payload in a ChatWebsocketBaseDataBean and sets the msgType string that tells the receiver what
 * kind of message it is. Every builder uses the same defaults for timestamp and msgId, and these
 * are evaluated on each call, so each envelope gets the current time and a newly generated id
 * unless the caller passes its own. Builders that take a ChatSendMessageType copy its value
 * instead of a literal, and a null value becomes an empty string. The functions keep no state and
 * can be called in any order; serializing and sending the result happens elsewhere.
 */
package com.obvivan.agent.compose.chat2.data

import com.obvivan.agent.compose.chat2.ui.ChatSendMessageType
import com.obvivan.agent.util.AppUtils

/**
 * Builds the "client_init_chat" envelope. queryId and file are not passed, so they take whatever
 * defaults the envelope class declares, and the payload defaults to a default-constructed
 * CreateNewChatBean.
 */
fun buildCreateNewChatData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: CreateNewChatBean = CreateNewChatBean()
): ChatWebsocketBaseDataBean<CreateNewChatBean> {
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_init_chat",
        data = data,
    )
}

/**
 * Builds a "client_task" envelope with a queryId and a fixed msgType. The other overload of the
 * same name further down has neither, and the compiler picks between them by whether the caller
 * passes a queryId string or a ChatSendMessageType.
 */
fun buildVmTaskData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    queryId: String,
    data: VmTaskDataBean = VmTaskDataBean()
): ChatWebsocketBaseDataBean<VmTaskDataBean> {
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        queryId = queryId,
        msgType = "client_task",
        data = data,
    )
}


/**
 * 客户端请求任务关闭
 */
fun buildCloseWsReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: CloseWsSendDataBean = CloseWsSendDataBean()
): ChatWebsocketBaseDataBean<CloseWsSendDataBean> {
    // No queryId is set, so this close request is identified only by conversationId. The payload
    // falls back to a default-constructed CloseWsSendDataBean.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_close",
        data = data,
    )
}

/**
 * agent 请求
 */
fun buildAgentReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    msgType: ChatSendMessageType,
    data: AgentSendDataBean = AgentSendDataBean(),
    file: ChatWebsocketFileBean = ChatWebsocketFileBean()
): ChatWebsocketBaseDataBean<AgentSendDataBean> {
    // msgType comes from the caller's ChatSendMessageType, so this one builder serves every agent
    // message kind, and a null value sends an empty msgType. A file bean is always attached; it is
    // a default-constructed ChatWebsocketFileBean when the caller supplies none.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = msgType.value.orEmpty(),
        data = data,
        file = file
    )
}

/**
 * 聊天请求
 */
fun buildChatReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    msgType: ChatSendMessageType,
    data: ChatSendDataBean = ChatSendDataBean(),
    file: ChatWebsocketFileBean = ChatWebsocketFileBean()
): ChatWebsocketBaseDataBean<ChatSendDataBean> {
    // Same shape as buildAgentReqData, but typed for ChatSendDataBean, so the envelope's generic
    // parameter matches this payload class.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = msgType.value.orEmpty(),
        data = data,
        file = file
    )
}

/**
 * agent 澄清消息回传
 */
fun buildClarifyData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: List<ClarifySendBean> = listOf(),
): ChatWebsocketBaseDataBean<ClarifyListData> {
    // The list is wrapped in ClarifyListData instead of being sent bare, so the payload is an
    // object that holds the list. With the default empty list, the message is still built, with an
    // empty wrapper.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_clarify",
        data = ClarifyListData(data)
    )
}

/**
 * agent 交互消息回传
 */
fun buildInteractData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: List<ClarifySendBean> = listOf(),
): ChatWebsocketBaseDataBean<InteractSelectData> {
    // This reuses the "client_task" message type, not a type of its own. The receiver can only
    // tell it apart from other tasks by bizType "interact_select" inside the payload.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_task",
        data = InteractSelectData(
            bizType = "interact_select",
            list = data
        )
    )
}

/**
 * vm 连接状态
 */
fun buildLocalStateData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: VmConnectStateBean = VmConnectStateBean()
): ChatWebsocketBaseDataBean<VmConnectStateBean> {
    // Reports connection state under "client_local_state". A default-constructed
    // VmConnectStateBean is used when the caller passes no data.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_local_state",
        data = data,
    )
}

/**
 * agent 状态
 */
fun buildVmTaskData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    msgType: ChatSendMessageType,
    data: VmTaskDataBean = VmTaskDataBean()
): ChatWebsocketBaseDataBean<VmTaskDataBean> {
    // This overload of buildVmTaskData sets no queryId and takes msgType from the enum value, so
    // the same VmTaskDataBean payload can be sent under any send type. A null value gives an empty
    // msgType.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = msgType.value.orEmpty(),
        data = data,
    )
}

/**
 * 音频
 */
fun buildAudioReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: AudioSendDataBean
): ChatWebsocketBaseDataBean<AudioSendDataBean> {
    // data has no default here, unlike most builders, so every audio message needs an explicit
    // AudioSendDataBean.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_audio",
        data = data,
    )
}

/**
 * 客户端请求vm参数
 */
fun buildVmReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: VmSendDataBean = VmSendDataBean()
): ChatWebsocketBaseDataBean<VmSendDataBean> {
    // Requests session parameters under "client_session". No queryId is set and data defaults to a
    // default-constructed VmSendDataBean.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_session",
        data = data,
    )
}

/**
 * 客服端请求执行 adb 命令
 */
fun buildVmAdbCmdReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    cmd: String
): ChatWebsocketBaseDataBean<VmCmdDataBean> {
    // This builder places cmd into VmCmdDataBean exactly as given, with no checks or changes.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_vm_cmd",
        data = VmCmdDataBean(cmd = cmd),
    )
}

/**
 * 客户端请求降级 vm
 */
fun buildDowngradeVmReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String = "",
    queryId: String = "",
): ChatWebsocketBaseDataBean<DummySendDataBean> {
    // conversationId and queryId both default to empty strings, so a caller may omit them. The
    // data slot holds only a DummySendDataBean.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        queryId = queryId,
        msgType = "client_downgrade_vm",
        data = DummySendDataBean(),
    )
}

/**
 * The upgrade, exchange and extend builders share one shape: an optional conversationId, no
 * queryId, and a DummySendDataBean as data. Only msgType differs between them.
 */
fun buildUpgradeVmReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String = "",
): ChatWebsocketBaseDataBean<DummySendDataBean> {
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_upgrade_vm",
        data = DummySendDataBean(),
    )
}

/**
 * "client_exchange_vm" variant of the shape used by buildUpgradeVmReqData.
 */
fun buildExchangeVmReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String = "",
): ChatWebsocketBaseDataBean<DummySendDataBean> {
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_exchange_vm",
        data = DummySendDataBean(),
    )
}

/**
 * "client_extend_vm" variant of the same shape, with the same optional conversationId.
 */
fun buildExtendVmReqData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String = "",
): ChatWebsocketBaseDataBean<DummySendDataBean> {
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_extend_vm",
        data = DummySendDataBean(),
    )
}

/**
 * 客户端通知服务端
 */
fun buildVmNoticeData(
    timestamp: Long = System.currentTimeMillis(),
    msgId: String = AppUtils.generateId(),
    conversationId: String,
    data: VmNoticeDataBean = VmNoticeDataBean()
): ChatWebsocketBaseDataBean<VmNoticeDataBean> {
    // Notices go out under "client_notify". data falls back to a default-constructed
    // VmNoticeDataBean when omitted.
    return ChatWebsocketBaseDataBean(
        timestamp = timestamp,
        msgId = msgId,
        conversationId = conversationId,
        msgType = "client_notify",
        data = data,
    )
}
