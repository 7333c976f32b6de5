package com.obvivan.agent.ext
