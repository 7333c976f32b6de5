package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A message the stand-in takes for an agent task shows its plan; the steps run one by one and the task ends with a summary. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class AgentPlanTest {
    private val device = Device()

    @Test
    fun planStepsTickOffAndEnd() {
        device.chatSend("帮我打开美团，然后输入「火锅」")
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 2 步，完成 2 步", 10000))
        // Unfolded, the task card lists the plan's steps, each with its action and ticked done.
        device.tapFirst("(expendable)")
        device.settle(500)
        val texts = device.texts()
        assertEquals(texts.toString(), listOf("()", "帮我打开美团", "打开"), texts.subList(texts.indexOf("帮我打开美团") - 1, texts.indexOf("帮我打开美团") + 2))
        assertEquals(texts.toString(), listOf("()", "输入「火锅」", "输入"), texts.subList(texts.indexOf("输入「火锅」") - 1, texts.indexOf("输入「火锅」") + 2))
        assertTrue(queries().single().finished)
    }
}
