/*
 * Supplies crash-report parameters by extending IDynamicParams. The user id comes from the current
 * account, the device id comes from AppLog, and the other three values are empty strings.
 */
package com.obvivan.agent.capacity.apm

import com.bytedance.apm.insight.IDynamicParams
import com.bytedance.applog.AppLog
import com.obvivan.agent.capacity.account.AgentAccount

class AgentApmInitApmInsightBuilder : IDynamicParams()
{
   override fun getUserId(): String = AgentAccount.getUserInfo().userId
   override fun getDid(): String = AppLog.getDid()
   override fun getUserUniqueID(): String = ""
   override fun getAbSdkVersion(): String = ""
   override fun getSsid(): String = ""
}
