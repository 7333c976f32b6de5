/*
 * Serves the settings screen, answering DeepResearchSettingEvent.Exit by popping global navigation
 * and ignoring other events. It returns one intent instance, so settingsUrl persists across
 * recompositions.
 */
package com.obvivan.agent.compose.deepresearch.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController

import kotlinx.coroutines.flow.Flow

import kotlin.LazyThreadSafetyMode

import org.koin.core.component.KoinScopeComponent

class DeepResearchSettingViewModel : BaseViewModel<DeepResearchSettingIntent>() {

    private val intent = DeepResearchSettingIntent()

    /**
     * Resolved on first use, from the Koin scope when this is a KoinScopeComponent, otherwise from
     * global Koin.
     */
    private val globalNavAction: GlobalNavController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (this is KoinScopeComponent) scope.get() else getKoin().get()
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): DeepResearchSettingIntent {

        // Keyed on Unit, so one collector starts on first composition and is cancelled on leaving
        // it.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is DeepResearchSettingEvent.Exit -> {
                        globalNavAction.popBack()
                    }
                }
            }
        }

        return intent
    }
}
