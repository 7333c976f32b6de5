package com.obvivan.agent.capacity.koin

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Empty module: loading it registers no definitions.
 */
val appModule: Module = module {
}
