package com.obvivan.agent.compose.chattask

import org.junit.Assert.assertEquals
import org.junit.Test

class SensitiveSkipTest : SensitiveTest() {
    @Test
    fun skippedStepIsSkipped() {
        assertEquals(listOf("skip_sub_task"), answerCard("跳过", "任务完成，共 1 步，完成 0 步"))
    }
}
