package com.obvivan.agent.compose.chat2.point.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Declares no definitions, so loading it adds no bindings to Koin.
 */
val koinModule: Module =
    module {
}
