/*
 * Koin module registering both VM repositories and AliVmManager as singletons, each created on
 * first injection.
 */
package com.obvivan.agent.capacity.vm.di

import com.obvivan.agent.capacity.vm.ali.AliVmManager
import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import com.obvivan.agent.capacity.vm.repo.VmRepo
import org.koin.dsl.module

/**
 * Agent虚拟机配置的模块
 */
internal val agentVmModule = module {
    single { VmRepo() }
    single { VmAdbCmdRepo() }
    single { AliVmManager() }
}
