package com.obvivan.agent.compose.main.ui
