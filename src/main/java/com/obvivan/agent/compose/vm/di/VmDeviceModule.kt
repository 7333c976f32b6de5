package com.obvivan.agent.compose.vm.di

import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import org.koin.core.module.Module
import org.koin.dsl.module

val vmDeviceModule: Module = module {
    // One shared instance, so every injector sees the same device state.
    single { VmDeviceRepo() }
}
