/*
 * Registers one shared AgentWebsocketSnapshot with Koin, so its injection sites share one log
 * buffer.
 */
package com.obvivan.agent.capacity.websocket.di

import com.obvivan.agent.capacity.websocket.debug.AgentWebsocketSnapshot
import org.koin.dsl.module

val module = module {
    single<AgentWebsocketSnapshot> {
        AgentWebsocketSnapshot()
    }
}
