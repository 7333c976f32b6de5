/*
 * Declares VmDeviceDebugPresenter, a class with no members or state.
 */
package com.obvivan.agent.compose.vm.api

class VmDeviceDebugPresenter
