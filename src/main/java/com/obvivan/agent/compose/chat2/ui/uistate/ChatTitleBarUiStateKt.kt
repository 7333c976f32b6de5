package com.obvivan.agent.compose.chat2.ui.uistate
