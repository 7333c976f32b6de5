/*
 * Gives callers the two splash-screen config calls and fills in defaults of GET, no extra headers
 * and no query parameters. It delegates to appConfigPostSync and h5ConfigPostSync, which handle
 * the network call, the status checks and the error mapping.
 */
package com.obvivan.agent.compose.splash.presenter

import com.obvivan.agent.bean.AppConfigInfoReq
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import io.ktor.http.Parameters
import io.ktor.http.HeadersImpl
import io.ktor.http.HttpMethod
import io.ktor.util.StringValuesImpl

/**
 * It holds no state, so each instance created by the factory binding behaves the same.
 */
class SplashApiPresenter {

    // 配置查询
    internal suspend fun getAppConfig(
        baseUrl: String,
        method: HttpMethod = HttpMethod.Get,
        headers: StringValuesImpl = HeadersImpl(),
        params: Parameters = Parameters.Empty,
        request: AgentDummyReq,
    ) = appConfigPostSync(baseUrl, method, request, headers, params)

    // 获取H5配置信息
    internal suspend fun getH5Config(
        baseUrl: String,
        method: HttpMethod = HttpMethod.Get,
        headers: StringValuesImpl = HeadersImpl(),
        params: Parameters = Parameters.Empty,
        request: AppConfigInfoReq,
    ) = h5ConfigPostSync(baseUrl, method, request, headers, params)

    /**
     * The companion object declares no members.
     */
    companion object

}
