package com.obvivan.agent.compose.main.repo

/**
 * Each call posts one user setting and stores the config the server sends back.
 */
interface IAgreementRepo {

    // 开启云手机（vmInit）
    suspend fun fetchAgreementDetail(): Any?

    // 已读用户手册（userManual）
    suspend fun fetchAgreementConfig(): Any?

    /**
     * 个人信息收集共享相关控制：只发送一项，optimizeData 为正时发送它，否则发送 saveData
     *
     * @param optimizeData 体验优化计划，1 开启，2 关闭
     * @param saveData 保存登录状态，1 开启，2 关闭
     */
    suspend fun fetchAgreementPage(optimizeData: Int = -1, saveData: Int = -1): Any?

}
