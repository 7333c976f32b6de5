package com.obvivan.agent.compose.settings

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Settings opened from home: its rows, the profile edit and the about page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class SettingsTest {
    protected val device = Device()
    protected val app get() = RuntimeEnvironment.getApplication()

    protected fun openSettings(): agentstub.User {
        val user = device.loggedInHome()
        device.tap("(setting)")
        assertTrue(device.texts().toString(), device.waitFor("后台保活"))
        device.settle(500) // the screen's enter transition, as frames come with the clock
        return user
    }

    /** From settings, opens the profile of the signed-in user (named 小明). */
    protected fun openProfile(): agentstub.User {
        val user = openSettings()
        device.tap("小明")
        assertTrue(device.waitFor("个人资料"))
        return user
    }

    /** On the profile, enters [name] in the nickname dialog and confirms it. */
    protected fun submitNickname(name: String) {
        device.tap("昵称")
        device.settle(500)
        device.type(name)
        device.tap("确定")
    }
}

class SettingsRowsTest : SettingsTest() {
    @Test
    fun settingsRowsDoWhatTheirLabelsSay() {
        openSettings()
        // The plan row shows the stand-in user's optimize_data (1: joined), the notice row the permission.
        assertTrue(device.texts().toString(), device.texts().zipWithNext().containsAll(listOf("可选方案" to "已开启", "通知" to "已开启")))
        device.tap("后台保活")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        device.tap("隐私政策")
        device.settle(500)
        val web = device.top() as WebActivity
        val bundle = web.intent.getBundleExtra("key_bundle")!!
        // The configured page (app_config_h5), else the built-in one.
        val url = bundle.getString("key_url")!!
        assertTrue(url, url.endsWith("/h5/privacy-policy") || url == com.obvivan.agent.capacity.permission.AgentPermissions.privacyPolicyUrl)
        web.finish()
        device.settle(300)

        device.tap("关于")
        assertTrue(device.waitFor("关于我们") && device.texts().containsAll(listOf("当前版本", "2.0.19")))
    }
}

class PlanSwitchTest : SettingsTest() {
    @Test
    fun planSheetSwitchesThePlanOffAndCloses() {
        val user = openSettings()
        device.tap("可选方案")
        assertTrue(device.texts().toString(), device.waitFor("优化计划说明"))
        device.toggle(app.getString(com.obvivan.agent.R.string.VM_desc_title))
        device.settle(1000)
        assertEquals(2, user.optimizeData)
        device.tap("()") // the sheet's close icon
        device.settle(500)
        assertTrue(device.texts().toString(), "优化计划说明" !in device.texts() && device.texts().zipWithNext().contains("可选方案" to "已关闭"))
    }
}

class NicknameChangeTest : SettingsTest() {
    @Test
    fun nicknameChangeReachesTheStandInAndShowsOnTheProfile() {
        val user = openProfile()
        assertTrue(device.texts().toString(), device.waitFor("138****8000"))
        // The stand-in user's gender code 0 is undisclosed, and saving the name keeps it.
        assertTrue(device.texts().toString(), device.texts().contains("保密"))
        submitNickname("小红")
        device.settle(1500)
        assertEquals("小红" to 0, user.name to user.gender)
        assertTrue(device.texts().toString(), device.texts().contains("小红"))
        // Only the name of the stored account changed.
        assertEquals(user.id to user.phone, AgentAccount.userInfo.let { it.userId to it.userPhone })
    }
}

class NicknameRuleTest : SettingsTest() {
    @Test
    fun nicknameOutsideTheRuleIsRefusedWithoutARequest() {
        val user = openProfile()
        // Each refusal's tip tells what its check found.
        for ((bad, tip) in listOf("a b" to "昵称包含不支持的字符", "名字里有!" to "昵称包含不支持的字符", "一二三四五六七八九十一二三四五六" to "昵称不能超过15个字符")) {
            submitNickname(bad)
            device.settle(800)
            assertEquals(bad, tip, (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        }
        assertEquals("小明", user.name)
        assertTrue(device.texts().toString(), device.texts().contains("小明"))
    }
}

class AboutCopyTest : SettingsTest() {
    @Test
    fun aboutCopiesTheDeviceId() {
        openSettings()
        device.tap("关于")
        assertTrue(device.waitFor("关于我们"))
        device.tap("ICP备案/许可证号")
        device.settle(300)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(com.obvivan.agent.capacity.tracker.VolcanoAppLog.getDid2(), clip.getItemAt(0).text.toString())
        assertTrue(clip.getItemAt(0).text.isNotEmpty())
    }
}

class PlanSwitchFailedTest : SettingsTest() {
    @Test
    fun planSwitchWhoseRequestFailsKeepsTheStoredConfig() {
        openSettings()
        device.tap("可选方案")
        assertTrue(device.texts().toString(), device.waitFor("优化计划说明"))
        val config = AgentAccount.userInfo.config
        // The stand-in stops, so the set-config request fails.
        agentstub.AgentStubServer.stop()
        device.toggle(app.getString(com.obvivan.agent.R.string.VM_desc_title))
        device.settle(1000)
        assertEquals(config, AgentAccount.userInfo.config)
    }
}
