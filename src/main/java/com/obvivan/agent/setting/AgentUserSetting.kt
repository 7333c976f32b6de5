/*
 * Decides whether each per-user prompt is shown by combining a server config flag with a local
 * clicked marker stored in MMKV. Each marker key is the user ID plus a fixed suffix, so user ID 42
 * reads and writes 42_user_opt_plan_clicked. A show method and its mark method must build the same
 * key, or marking will not hide the prompt.
 */
package com.obvivan.agent.setting

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.tools.MMKVManagerCore

object AgentUserSetting {
    /**
     * 是否显示 优化计划
     */
    fun shouldShowOptPlan(): Boolean {
        val optimizeData = AgentAccount.getConfig2().optimizeData
        val key = AgentAccount.getUserInfo().userId + "_user_opt_plan_clicked"
        val clicked = MMKVManagerCore.decodeBool(key, false)
        VLOG.log("AgentUserSetting", "isShowOptPlan: optimizeData=$optimizeData, clicked=$clicked", true)
        // With optimizeData 0 and no stored marker, this returns true; optimizeData 1 or a stored
        // true marker hides the prompt.
        return optimizeData != 1 && (!clicked)
    }

    /**
     * 是否显示 用户协议
     */
    fun shouldShowUserAgreement(): Boolean {
        val userManual = AgentAccount.getConfig2().userManual
        val key = AgentAccount.getUserInfo().userId + "_user_agreement_clicked"
        val clicked = MMKVManagerCore.decodeBool(key, false)
        VLOG.log("AgentUserSetting", "isShowUserAgree: userManual=$userManual, clicked=$clicked", true)
        return !userManual && (!clicked)
    }

    fun shouldShowVmInstall(): Boolean {
        val vmInit = AgentAccount.getConfig2().vmInit
        // A true vmInit hides the prompt without reading MMKV at all.
        if (vmInit) {
            return false
        }
        val key = AgentAccount.getUserInfo().userId + "_vm_init_install_click"
        val clicked = MMKVManagerCore.decodeBool(key, false)
        return !clicked
    }

    fun markOptPlanClicked() {
        VLOG.log("AgentUserSetting", "setOptPlanClicked", true)
        val key = AgentAccount.getUserInfo().userId + "_user_opt_plan_clicked"
        return MMKVManagerCore.encodeBool(key, true)
    }

    fun markVmInstallClicked(){
        val key = AgentAccount.getUserInfo().userId + "_vm_init_install_click"
        return MMKVManagerCore.encodeBool(key, true)
    }


}
