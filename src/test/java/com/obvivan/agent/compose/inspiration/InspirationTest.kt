package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.compose.main.tapUntitled
import com.obvivan.agent.start.Device
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertTrue

/** Opens the inspiration centre from home, then [title]'s detail, runs [before] and taps "do the same". */
fun Device.doSame(title: String, before: () -> Unit = {}) {
    loggedInHome()
    MMKVManagerCore.encodeBool("inspiration_key_guide_showed", true) // the first-visit guide was seen before
    tapUntitled { it.last() } // the inspiration button under the conf list
    assertTrue(texts().toString(), waitFor("灵感中心") && waitFor(title))
    tap(title)
    assertTrue(texts().toString(), waitFor("灵感详情"))
    before()
    tap("做同款")
}
