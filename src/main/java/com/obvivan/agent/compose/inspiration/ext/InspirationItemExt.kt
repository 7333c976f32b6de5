package com.obvivan.agent.compose.inspiration.ext
