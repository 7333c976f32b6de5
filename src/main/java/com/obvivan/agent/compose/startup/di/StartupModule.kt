package com.obvivan.agent.compose.startup.di

import com.obvivan.agent.capacity.router.AgentPageRouter
import com.obvivan.agent.compose.base.GlobalDeepResearchNavController
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeViewModel
import com.obvivan.agent.compose.main.repo.AgreementRepoImpl
import com.obvivan.agent.compose.main.repo.IAgreementRepo
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * 启动模块：全局导航与路由各只有一份，其他模块的页面都从这里取 GlobalNavController。
 */
val startupModule: Module = module {
    single { GlobalNavController() }
    single { GlobalDeepResearchNavController() }
    single { AgentPageRouter() }
    single<IAgreementRepo> { AgreementRepoImpl() }
    viewModel { UserGuideViewModel(get()) }
    viewModel { InviteCodeViewModel() }
}
