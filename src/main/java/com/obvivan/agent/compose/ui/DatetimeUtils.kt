package com.obvivan.agent.compose.ui
