/*
 * Defines the fixed set of agent action kinds, each a singleton carrying its wire string in type.
 * toDataType turns an incoming string into one of these objects, and toRes turns an object into
 * the icon and label shown on its chip. Strings that toDataType does not recognise become Idle.
 * The wire strings in the constructors and the branches of toDataType are separate lists, so
 * adding a kind means updating both, plus toRes if it needs its own chip.
 */
package com.obvivan.agent.compose.chattask.data

import com.obvivan.agent.R

/**
 * type is the exact string that toDataType matches, for example "double_tap" for DoubleTap.
 */
sealed class ActionType(val type: String) {
    /**
     * Each kind is a data object singleton, so == compares against the single instance.
     */
    fun finish() = this == Finish

    fun idle() = this == Idle

    data object Launch : ActionType("launch")

    data object Tap : ActionType("tap")

    data object Type : ActionType("type")

    data object Note : ActionType("note")

    data object DoubleTap : ActionType("double_tap")

    data object Takeover : ActionType("take_over")

    data object TakeoverStarting : ActionType("takeover_starting")

    data object TakeoverDone : ActionType("takeover_done")

    data object LongPress : ActionType("long_press")

    data object Swipe : ActionType("swipe")

    data object Back : ActionType("back")

    data object Home : ActionType("home")

    data object Interact : ActionType("interact")
    /**
     * InteractSelect has no branch in toRes, so its chip uses the generic fallback rather than the
     * Interact message icon.
     */
    data object InteractSelect : ActionType("interact_select")

    data object Finish : ActionType("finish")

    data object CallAPI : ActionType("call_api")

    data object TypeName : ActionType("type_name")

    data object Idle : ActionType("idle")

    companion object {
        /**
         * A case-sensitive exact match: "tap" gives Tap, but "Tap" or any unknown string gives
         * Idle, so idle() is also true for unrecognised input.
         */
        fun toDataType(type: String): ActionType {
            return when (type) {
                "launch" -> Launch
                "tap" -> Tap
                "type" -> Type
                "double_tap" -> DoubleTap
                "take_over" -> Takeover
                "takeover_starting" -> TakeoverStarting
                "takeover_done" -> TakeoverDone
                "long_press" -> LongPress
                "swipe" -> Swipe
                "back" -> Back
                "home" -> Home
                "interact" -> Interact
                "interact_select" -> InteractSelect
                "finish" -> Finish
                "call_api" -> CallAPI
                "type_name" -> TypeName
                "note" -> Note
                else -> Idle
            }
        }

        /**
         * Icon resource id and label for the action chip. Launch, Home and Tap share one icon;
         * Takeover and every unlisted type share another.
         */
        fun toRes(type: ActionType): Pair<Int, String> {
            return when (type) {
                Launch -> Pair(R.drawable.icon_32_home, "打开")
                Home -> Pair(R.drawable.icon_32_home, "主页")
                Back -> Pair(R.drawable.ic_back, "返回")
                Tap -> Pair(R.drawable.icon_32_home, "点击")
                LongPress -> Pair(R.drawable.item_find_pressed, "长按")
                Type -> Pair(R.drawable.ai_agent_keyboards_icon, "输入")
                Swipe -> Pair(R.drawable.drag_down, "滑动")
                // CallAPI is shown with the arrow icon and the scroll label.
                CallAPI -> Pair(R.drawable.arrow_down, "滚动")
                Interact -> Pair(R.drawable.ic_message, "等待交互")
                Takeover -> Pair(R.drawable.ic_takeover_more, "等待接管")
                else -> Pair(R.drawable.ic_takeover_more, "操作")
            }
        }
    }
}
