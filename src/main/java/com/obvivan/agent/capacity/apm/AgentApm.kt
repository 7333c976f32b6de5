package com.obvivan.agent.capacity.apm

class AgentApm
