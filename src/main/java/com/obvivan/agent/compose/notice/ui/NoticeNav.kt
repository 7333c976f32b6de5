package com.obvivan.agent.compose.notice.ui
