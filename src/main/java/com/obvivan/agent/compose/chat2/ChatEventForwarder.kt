/*
 * Turns a value from a single-argument UI callback into an event and hands that event to target.
 * Each instance is fixed to one caseIndex. invoke casts the incoming value to the type that case
 * expects, wraps it in the matching event, and calls target with it. Because target is cast to
 * Function1<Any?, Unit> on every call, it must accept one argument of any event type. Some cases
 * ignore the value and send a fixed event, some send two events in sequence, and some pick one of
 * two events from a Boolean. Any index outside 0..28, negative ones included, falls to the else
 * branch, which also expects a Boolean.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.ui.text.input.TextFieldValue
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingEvents
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchEvent
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationEvent
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginEvents
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeEvents
import com.obvivan.agent.compose.logincollect.viewmodel.OneLoginEvents
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.main.viewmodel.MainEvent
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.vm.viewmodel.QualityConfigChanged
import com.obvivan.agent.compose.vm.viewmodel.VirtualKeysConfigChanged
import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing
import com.obvivan.agent.compose.websearch.viewmodel.WebSearchEvent
import kotlin.reflect.KFunction

/**
 * Wraps a UI callback value into the matching event and forwards it to [target].
 */
class ChatEventForwarder(val target: KFunction<*>, val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null p1, or one whose type does not match what the chosen case casts to, makes the
        // cast throw before target is called.
        when (caseIndex) {
            0 -> (target as Function1<Any?, Unit>)(ChatEvents.SelectTaskRecommendTask(p1 as String))
            1 -> (target as Function1<Any?, Unit>)(ChatEvents.SelectDefaultRecommendTask(p1 as String))
            // The keyword selection reaches target before HideHighlightRecommendTask, so the
            // highlight is hidden only after the selection is handled.
            2 -> { (target as Function1<Any?, Unit>)(ChatEvents.SelectKeywordRecommendTask(p1 as String)); (target as Function1<Any?, Unit>)(ChatEvents.HideHighlightRecommendTask) }
            // The text value is wrapped with the flag fixed to true and is followed by the same
            // hide-highlight event as case 2.
            3 -> { (target as Function1<Any?, Unit>)(ChatEvents.TextInput(p1 as TextFieldValue, true)); (target as Function1<Any?, Unit>)(ChatEvents.HideHighlightRecommendTask) }
            4 -> (target as Function1<Any?, Unit>)(ChatEvents.ChatPhonePageVisible(p1 as Boolean))
            5 -> (target as Function1<Any?, Unit>)(ChatEvents.SendShowcaseContent(p1 as String))
            6 -> (target as Function1<Any?, Unit>)(ChatEvents.ChatWorkspacePageVisible(p1 as Boolean))
            // The Boolean selects the event: true sends SaveLoginDataOpen and false sends
            // SaveLoginDataClose.
            7 -> if (p1 as Boolean) (target as Function1<Any?, Unit>)(ChatSettingEvents.SaveLoginDataOpen) else (target as Function1<Any?, Unit>)(ChatSettingEvents.SaveLoginDataClose)
            8 -> (target as Function1<Any?, Unit>)(MinePointEvents.CopyInviteLink(p1 as String))
            9 -> (target as Function1<Any?, Unit>)(DeepResearchEvent.H5StartLoad(p1 as String))
            10 -> (target as Function1<Any?, Unit>)(DeepResearchEvent.H5FinishLoad(p1 as String))
            11 -> (target as Function1<Any?, Unit>)(InspirationEvent.DoSameInspiration(p1 as InspirationItem))
            12 -> (target as Function1<Any?, Unit>)(PhoneLoginEvents.FastLoginStateChanged(p1 as Boolean))
            13 -> (target as Function1<Any?, Unit>)(PhoneLoginEvents.PhoneNumInput(p1 as String))
            14 -> (target as Function1<Any?, Unit>)(PhoneLoginEvents.PrivacyChecked(p1 as Boolean))
            15 -> (target as Function1<Any?, Unit>)(VerifyCodeEvents.VerifyCodeInput(p1 as String))
            16 -> (target as Function1<Any?, Unit>)(OneLoginEvents.PrivacyChecked(p1 as Boolean))
            17 -> (target as Function1<Any?, Unit>)(MainEvent.ConfItemClicked(p1 as ConfInfo))
            // The incoming value is ignored here, and case 20 sends this same event.
            18 -> (target as Function1<Any?, Unit>)(NewUserGuideEvents.PrivacyPolicy)
            19 -> {
                // Only the text and the selection range are forwarded; any other state of the
                // TextFieldValue is dropped.
                val value = p1 as TextFieldValue
                (target as Function1<Any?, Unit>)(NewUserGuideEvents.UserNameEvent(value.text, value.selection))
            }
            20 -> (target as Function1<Any?, Unit>)(NewUserGuideEvents.PrivacyPolicy)
            // Cases 21 and 23 map identically, and so do cases 22 and 24.
            21 -> (target as Function1<Any?, Unit>)(VirtualKeysConfigChanged(p1 as Boolean))
            22 -> (target as Function1<Any?, Unit>)(QualityConfigChanged(p1 as Int))
            23 -> (target as Function1<Any?, Unit>)(VirtualKeysConfigChanged(p1 as Boolean))
            24 -> (target as Function1<Any?, Unit>)(QualityConfigChanged(p1 as Int))
            // The first argument is always true here; only the invite code string comes from the
            // callback.
            25 -> (target as Function1<Any?, Unit>)(WaitingEvent.WaitingInviteCodeOperate(true, p1 as String))
            26 -> (target as Function1<Any?, Unit>)(WebSearchEvent.WebSearchItemClicked(p1 as WebSearchProcessing))
            27 -> (target as Function1<Any?, Unit>)(ChatEvents.SaveLoginData(p1 as Boolean))
            28 -> (target as Function1<Any?, Unit>)(SettingsEvents.PrivacyPolicy)
            else -> if (p1 as Boolean) (target as Function1<Any?, Unit>)(SettingsEvents.OptPlanSwitchOpen) else (target as Function1<Any?, Unit>)(SettingsEvents.OptPlanSwitchClose)
        }
    }
}
