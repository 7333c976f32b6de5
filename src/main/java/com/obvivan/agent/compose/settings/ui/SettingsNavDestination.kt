package com.obvivan.agent.compose.settings.ui

import com.obvivan.agent.compose.base.BaseNavDestination

/**
 * Each destination has a private constructor and one shared instance. Route strings must stay
 * unique because the nav graph looks screens up by route.
 */
sealed class SettingsNavDestination {
    class Main private constructor(route: String) : BaseNavDestination(route) {
        companion object {
            /**
             * This route is the start destination of the settings graph, so renaming it changes
             * which screen opens first.
             */
            val instance: Main = Main("settings_main")
        }
    }

    class Account private constructor(route: String) : BaseNavDestination(route) {
        companion object {
            val instance: Account = Account("settings_account")
        }
    }

    class AccountDetail private constructor(route: String) : BaseNavDestination(route) {
        companion object {
            val instance: AccountDetail = AccountDetail("settings_account_detail")
        }
    }

    /**
     * The confirm step and the logoff screen have separate routes so that each can be its own back
     * stack entry.
     */
    class AccountLogoffConfirm private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = AccountLogoffConfirm("settings_account_logoff_confirm")
        }
    }

    class AccountLogoff private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = AccountLogoff("settings_account_logoff")
        }
    }

    class Profile private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = Profile("settings_profile")
        }
    }

    class AboutUs private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = AboutUs("settings_about")
        }
    }

    class Recommend private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = Recommend("settings_recommend")
        }
    }

    class Privacy private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = Privacy("settings_privacy")
        }
    }

    class Feedback private constructor(route:String) :BaseNavDestination(route){
        companion object{
            val instance = Feedback("settings_feedback")
        }
    }
}
