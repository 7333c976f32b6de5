package com.obvivan.agent.compose.chat2
