package com.obvivan.agent.capacity.vm.tencent.clarity

/**
 * 各个清晰度固定的码率
 */
class TencentBitrateConfig
