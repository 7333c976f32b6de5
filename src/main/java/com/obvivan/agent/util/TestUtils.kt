package com.obvivan.agent.util

/**
 * @describe: 测试
 */
object TestUtils {
}
