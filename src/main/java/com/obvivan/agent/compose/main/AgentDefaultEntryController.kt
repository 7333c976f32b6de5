/*
 * Gives code outside injection a GlobalNavController fetched from Koin.
 */
package com.obvivan.agent.compose.main

import kotlin.LazyThreadSafetyMode

import com.obvivan.agent.compose.base.GlobalNavController

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AgentDefaultEntryController : KoinComponent {

    /**
     * Looked up on first read; SYNCHRONIZED makes that lookup run once across threads.
     */
    val globalNavController: GlobalNavController by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
}
