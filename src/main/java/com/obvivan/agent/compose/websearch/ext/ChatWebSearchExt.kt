package com.obvivan.agent.compose.websearch.ext
