package com.obvivan.agent.compose.developer.di

import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {


}
