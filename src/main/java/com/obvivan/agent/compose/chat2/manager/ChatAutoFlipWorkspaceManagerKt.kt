package com.obvivan.agent.compose.chat2.manager
