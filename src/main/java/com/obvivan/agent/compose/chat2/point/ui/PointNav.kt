package com.obvivan.agent.compose.chat2.point.ui
