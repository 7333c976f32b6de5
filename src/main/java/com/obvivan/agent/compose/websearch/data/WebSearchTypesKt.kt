package com.obvivan.agent.compose.websearch.data
