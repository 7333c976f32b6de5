package com.obvivan.agent.web

import com.obvivan.agent.capacity.env.AgentEnvConfig

/**
 * Origin that decides which loaded urls get the access token appended.
 */
val baseUrl = if (AgentEnvConfig.isDebugEnv()) "http://203.0.113.10:90" else "https://cloud.example"
