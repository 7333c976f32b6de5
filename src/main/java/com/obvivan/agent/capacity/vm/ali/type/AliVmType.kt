package com.obvivan.agent.capacity.vm.ali.type
