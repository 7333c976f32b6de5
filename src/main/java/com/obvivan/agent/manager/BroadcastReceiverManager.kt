package com.obvivan.agent.manager

/**
 * 广播接收器管理类
 */
class BroadcastReceiverManager {

}
