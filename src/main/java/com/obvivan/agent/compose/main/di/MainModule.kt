package com.obvivan.agent.compose.main.di

import org.koin.dsl.module

/**
 * Koin module with no definitions; loading it registers nothing.
 */
val mainModule = module {

}
