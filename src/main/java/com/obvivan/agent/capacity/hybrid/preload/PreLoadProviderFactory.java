/*
 * Builds one of the preloader's objects on each call, chosen by kind. Kind 0 gives a web container
 * pool, 1 a low-memory monitor, and 2 and 3 the web view and resource preload implementations. Any
 * other kind gives an empty LinkedList. No result is cached here.
 */
package com.obvivan.agent.capacity.hybrid.preload;

import com.obvivan.agent.capacity.hybrid.preload.memory.AgentLowMemoryMonitor;

import java.util.LinkedList;

import kotlin.jvm.functions.Function0;

/**
 * Creates the preload singletons; the kind selects which object is built.
 */
public final class PreLoadProviderFactory implements Function0 {
    public final int providerKind;

    public PreLoadProviderFactory(int providerKind) {
        this.providerKind = providerKind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.providerKind) {
            case 0:
                return new WebContainerPool();
            case 1:
                AgentWebPreLoader agentWebPreLoader = AgentWebPreLoader.INSTANCE;
                AgentWebViewPreLoadImpl preLoadImpl = AgentWebPreLoader.INSTANCE.getPreLoadImpl();
                // The monitor is wired to the web view preload implementation read from
                // AgentWebPreLoader before the monitor is returned.
                AgentLowMemoryMonitor agentLowMemoryMonitor = new AgentLowMemoryMonitor();
                agentLowMemoryMonitor.setPreLoad(preLoadImpl);
                return agentLowMemoryMonitor;
            case 2:
                AgentWebPreLoader agentWebPreLoader2 = AgentWebPreLoader.INSTANCE;
                return new AgentWebViewPreLoadImpl();
            case 3:
                AgentWebPreLoader agentWebPreLoader3 = AgentWebPreLoader.INSTANCE;
                return new AgentWebResourcePreLoadImpl();
            default:
                return new LinkedList();
        }
    }
}
