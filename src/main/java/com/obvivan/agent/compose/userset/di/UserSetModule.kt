/*
 * Koin module that builds UserNameSetViewModel through its constructor, resolving each parameter
 * from the graph.
 */
package com.obvivan.agent.compose.userset.di

import com.obvivan.agent.compose.userset.viewmodel.UserNameSetViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val userSetModule = module {
    viewModelOf(::UserNameSetViewModel)
}
