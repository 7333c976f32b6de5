package com.obvivan.agent.util
