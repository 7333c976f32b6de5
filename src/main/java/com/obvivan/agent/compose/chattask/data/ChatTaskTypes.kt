package com.obvivan.agent.compose.chattask.data
