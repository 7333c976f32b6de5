/*
 * Registers one shared VmDeviceRepo and factories for both VM device view models, with Koin
 * resolving every constructor argument by type.
 */
package com.obvivan.agent.compose.vm.di

import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val vmDeviceModule: Module = module {
    // single gives the whole Koin context one instance, so all injectors see the same device
    // state.
    single { VmDeviceRepo() }
    viewModel { VmDeviceWorkspaceViewModel(get(), get(), get(), get(), get()) }
    viewModel { VmDeviceTakeoverViewModel(get(), get()) }
}
