package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.compose.inspiration.data.InspirationResp
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValuesImpl

/**
 * Empty class; members added to the companion are reachable without an instance.
 */
class InspirationPresenter {

    /**
     * Posts to the inspiration config on the normal base URL, with no extra headers or query.
     */
    suspend fun fetchInspirations(): AgentBaseResponse<InspirationResp> =
        fetchInspirationsPost(AgentEnvConfig.baseUrl, HttpMethod.Post, AgentDummyReq(), StringValuesImpl(), Parameters.Empty)

    companion object
}
