package com.obvivan.agent.capacity.file

/**
 * app中所有与文件与文件夹相关的
 */
class AgentDirs {


}
