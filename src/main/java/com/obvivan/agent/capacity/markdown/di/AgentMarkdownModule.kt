/*
 * Registers one Koin singleton AgentFlavourDescriptor, so every injection receives the same
 * instance.
 */
package com.obvivan.agent.capacity.markdown.di

import com.obvivan.agent.capacity.markdown.flavour.AgentFlavourDescriptor
import org.koin.dsl.module

val agentMarkdownModule = module {
    single<AgentFlavourDescriptor> { AgentFlavourDescriptor() }
}
