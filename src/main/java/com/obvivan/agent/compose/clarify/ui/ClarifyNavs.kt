package com.obvivan.agent.compose.clarify.ui
