package com.obvivan.agent.compose.chat2.point.tracker

/**
 * 点数模块 - 事件回传
 */
class PointTracker
