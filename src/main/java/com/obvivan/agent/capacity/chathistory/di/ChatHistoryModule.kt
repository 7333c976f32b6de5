package com.obvivan.agent.capacity.chathistory.di

import org.koin.dsl.module

/**
 * Declares no definitions, so loading it registers nothing with Koin.
 */
val module = module {
}
