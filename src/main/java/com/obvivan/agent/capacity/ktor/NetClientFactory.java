package com.obvivan.agent.capacity.ktor;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.PolymorphicSerializer;

/**
 * Creates the response serializer or a network client; the kind selects which.
 */
public final class NetClientFactory implements Function0 {
    /**
     * Kind 0 builds the response serializer. Kind 1 and every other kind build a new client from
     * AgentNetConfigBlock 3 or 4. Nothing is cached.
     */
    public final int factoryKind;

    public NetClientFactory(int factoryKind) {
        this.factoryKind = factoryKind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.factoryKind) {
            case 0:
                AgentBaseRespData.Companion companion = AgentBaseRespData.Companion;
                // Being polymorphic, it picks the concrete AgentBaseRespData subclass at run time.
                // No annotations are attached.
                return new PolymorphicSerializer<>(Reflection.getOrCreateKotlinClass(AgentBaseRespData.class), new Annotation[0]);
            case 1:
                AgentNet agentNet = AgentNet.INSTANCE;
                return KtorEngine.INSTANCE.createClient(new AgentNetConfigBlock(3));
            default:
                AgentNet agentNet2 = AgentNet.INSTANCE;
                return KtorEngine.INSTANCE.createClient(new AgentNetConfigBlock(4));
        }
    }
}
