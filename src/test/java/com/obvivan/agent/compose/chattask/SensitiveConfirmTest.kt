package com.obvivan.agent.compose.chattask

import org.junit.Assert.assertEquals
import org.junit.Test

class SensitiveConfirmTest : SensitiveTest() {
    @Test
    fun confirmedStepRuns() {
        assertEquals(listOf("execute_confirm"), answerCard("确认执行", "任务完成，共 1 步，完成 1 步"))
    }
}
