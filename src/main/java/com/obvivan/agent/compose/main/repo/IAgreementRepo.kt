package com.obvivan.agent.compose.main.repo

/**
 * Every fetch returns Any?, so callers must cast the result.
 */
interface IAgreementRepo {

    // 获取协议内容
    suspend fun fetchAgreementDetail(): Any?

    // 获取个人信息收集共享相关控制
    suspend fun fetchAgreementConfig(): Any?

    /**
     * @param page 分页数
     * @param size 每页数量
     */
    suspend fun fetchAgreementPage(page: Int = -1, size: Int = -1): Any?

}
