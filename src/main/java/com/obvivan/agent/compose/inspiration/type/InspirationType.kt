package com.obvivan.agent.compose.inspiration.type
