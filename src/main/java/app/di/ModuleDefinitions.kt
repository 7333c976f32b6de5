/*
 * Factory lambdas build each screen's view models, presenters, repositories and navigation objects
 * for Koin, all with the same shape: they take the resolving Scope and the caller's
 * ParametersHolder and return one new object. Factories with no dependencies ignore both
 * arguments. The others pull each dependency from the scope with scope.get(), which picks the
 * definition from the constructor parameter's declared type, so every type requested must already
 * be registered in that scope when the factory runs. Only the appeal and waiting view model
 * factories read the ParametersHolder; they take a String as its first value.
 */
package app.di

import com.obvivan.agent.capacity.router.AgentPageRouter
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.invite.viewmodel.InviteCodeViewModel
import com.obvivan.agent.compose.main.repo.AgreementRepoImpl
import com.obvivan.agent.compose.notice.viewmodel.NoticeDetailViewModel
import com.obvivan.agent.compose.settings.api.SettingsApiPresenter
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.splash.presenter.SplashApiPresenter
import com.obvivan.agent.compose.splash.viewmodel.SplashViewModel
import com.obvivan.agent.compose.suspension.api.AppealApiPresenter
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealViewModel
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionViewModel
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel
import com.obvivan.agent.compose.userset.viewmodel.UserNameSetViewModel
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel
import com.obvivan.agent.compose.waiting.api.WaitingApiPresenter
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DI模块定义 - 专门用于对象创建的工厂函数
 */

// ============================================
// Notice 通知模块 (依赖 StartupModule 的 GlobalNavController)
// ============================================
val noticeDetailViewModelFactory: (Scope, ParametersHolder) -> NoticeDetailViewModel = { scope, _ ->
    NoticeDetailViewModel(
        navController = scope.get()
    )
}

// ============================================
// Settings 模块
// ============================================
val settingsViewModelFactory: (Scope, ParametersHolder) -> SettingsViewModel = { _, _ ->
    SettingsViewModel()
}

/**
 * Ignores scope and parameters; each call returns a fresh presenter, so sharing one depends on how
 * this factory is registered.
 */
val settingsApiPresenterFactory: (Scope, ParametersHolder) -> SettingsApiPresenter = { _, _ ->
    SettingsApiPresenter()
}

// ============================================
// Splash 模块 (依赖 StartupModule 的 GlobalNavController)
// ============================================
val splashApiPresenterFactory: (Scope, ParametersHolder) -> SplashApiPresenter = { _, _ ->
    SplashApiPresenter()
}

/**
 * Both arguments are resolved by type, so the presenter comes from whatever definition the scope
 * holds for SplashApiPresenter, for example one built by splashApiPresenterFactory.
 */
val splashViewModelFactory: (Scope, ParametersHolder) -> SplashViewModel = { scope, _ ->
    SplashViewModel(
        navController = scope.get(), // 使用启动模块的 GlobalNavController
        apiPresenter = scope.get()
    )
}

// ============================================
// Startup 启动模块
// ============================================
val globalNavControllerFactory: (Scope, ParametersHolder) -> GlobalNavController = { _, _ ->
    GlobalNavController()
}

/**
 * Takes nothing from the scope, so it can be resolved before any other definition exists.
 */
val agentPageRouterFactory: (Scope, ParametersHolder) -> AgentPageRouter = { _, _ ->
    AgentPageRouter()
}

/**
 * The declared result type is the concrete AgreementRepoImpl, so the definition registers under
 * that class rather than any interface it implements.
 */
val agreementRepoFactory: (Scope, ParametersHolder) -> AgreementRepoImpl = { _, _ ->
    AgreementRepoImpl()
}

/**
 * Resolves GlobalNavController by type; whether it is the same instance other view models get
 * depends on how that type is registered.
 */
val userGuideViewModelFactory: (Scope, ParametersHolder) -> UserGuideViewModel = { scope, _ ->
    UserGuideViewModel(
        navController = scope.get()
    )
}

/**
 * Has no constructor dependencies, so neither argument is used.
 */
val inviteCodeViewModelFactory: (Scope, ParametersHolder) -> InviteCodeViewModel = { _, _ ->
    InviteCodeViewModel()
}

// ============================================
// Account Appeal 账户申诉模块
// ============================================
val appealApiPresenterFactory: (Scope, ParametersHolder) -> AppealApiPresenter = { _, _ ->
    AppealApiPresenter()
}

/**
 * The presenter is resolved by type, so this view model and AccountAppealViewModel receive
 * whatever AppealApiPresenter definition the scope holds.
 */
val accountSuspensionViewModelFactory: (Scope, ParametersHolder) -> AccountSuspensionViewModel = { scope, _ ->
    AccountSuspensionViewModel(
        apiPresenter = scope.get()
    )
}

/**
 * The lambda destructures the ParametersHolder, taking its first value as a String, so whoever
 * requests this view model must pass the suspension data as the first parameter.
 */
val accountAppealViewModelFactory: (Scope, ParametersHolder) -> AccountAppealViewModel = { scope, (suspendData: String) ->
    AccountAppealViewModel(
        suspendData = suspendData,
        apiPresenter = scope.get()
    )
}

// ============================================
// UserSet 用户设置模块
// ============================================
val userNameSetViewModelFactory: (Scope, ParametersHolder) -> UserNameSetViewModel = { _, _ ->
    UserNameSetViewModel()
}

// ============================================
// VmDevice 模块 (依赖 StartupModule 的 GlobalNavController)
// ============================================
val vmDeviceRepoFactory: (Scope, ParametersHolder) -> VmDeviceRepo = { _, _ ->
    VmDeviceRepo()
}

/**
 * All five constructor arguments are resolved by their declared types; the three chat and task
 * repositories have no factory among these definitions, so the scope must supply them from other
 * registrations.
 */
val vmDeviceWorkspaceViewModelFactory: (Scope, ParametersHolder) -> VmDeviceWorkspaceViewModel = { scope, _ ->
    VmDeviceWorkspaceViewModel(
        vmDeviceRepo = scope.get(),
        chatTaskRepo = scope.get(),
        taskStateProcessRepo = scope.get(),
        chatRepo = scope.get(),
        navController = scope.get() // 👈 使用 StartupModule 的 GlobalNavController
    )
}

/**
 * Asks for the same ChatTaskRepo type as the workspace view model; both get one shared instance
 * only if that type is registered as a single.
 */
val vmDeviceTakeoverViewModelFactory: (Scope, ParametersHolder) -> VmDeviceTakeoverViewModel = { scope, _ ->
    VmDeviceTakeoverViewModel(
        chatTaskRepo = scope.get(),
        navController = scope.get() // 👈 使用 StartupModule 的 GlobalNavController
    )
}

// ============================================
// Waiting 等待模块
// ============================================
val waitingApiPresenterFactory: (Scope, ParametersHolder) -> WaitingApiPresenter = { _, _ ->
    WaitingApiPresenter()
}

/**
 * Like the appeal factory, it destructures the first parameter as a String, so the wait data must
 * be passed when this view model is requested.
 */
val waitingScreenViewModelFactory: (Scope, ParametersHolder) -> WaitingScreenViewModel = { scope, (waitData: String) ->
    WaitingScreenViewModel(
        waitData = waitData,
        apiPresenter = scope.get()
    )
}
