/*
 * Gives MonitorCrash the current account's user id each time it asks, and an empty device id.
 */
package com.obvivan.agent.capacity.apm

import com.apm.insight.MonitorCrash
import com.obvivan.agent.capacity.account.AgentAccount

class AgentApmVolcanoDynamicParams : MonitorCrash.Config.IDynamicParams
{
   override fun getUserId(): String
   {
      return AgentAccount.getUserInfo().userId
   }

   override fun getDid(): String
   {
      return ""
   }
}
