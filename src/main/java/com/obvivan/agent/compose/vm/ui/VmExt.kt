package com.obvivan.agent.compose.vm.ui
