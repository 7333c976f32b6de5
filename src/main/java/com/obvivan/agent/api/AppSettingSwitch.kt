package com.obvivan.agent.api

/**
 * 全局开关
 */
class AppSettingSwitch
