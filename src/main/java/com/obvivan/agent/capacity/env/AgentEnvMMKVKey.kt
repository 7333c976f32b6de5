package com.obvivan.agent.capacity.env
