package com.obvivan.agent.capacity.markdown.compose.extendedspans.internal
