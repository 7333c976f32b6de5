package com.obvivan.agent.compose.deepresearch.di

import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module of the deep research pages. The page's view models read DeepResearchIntent from
 * the scope held by [DeepResearchDiManager], so they share one instance.
 */
val deepResearchModule: Module = module {
    viewModel { (deeplink: String, inspirationData: String, backEntry: String) ->
        DeepResearchViewModel(deeplink, inspirationData, backEntry)
    }
    viewModel { DeepResearchSettingViewModel() }
    viewModel { DeepResearchVoiceInputViewModel(get()) }
    scope(scopeQualifier) {
        scoped { DeepResearchIntent() }
    }
}
