package com.obvivan.agent.compose.logincollect
