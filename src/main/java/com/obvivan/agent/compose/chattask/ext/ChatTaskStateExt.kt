package com.obvivan.agent.compose.chattask.ext
