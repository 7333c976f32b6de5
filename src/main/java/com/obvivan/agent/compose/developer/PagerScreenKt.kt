package com.obvivan.agent.compose.developer
