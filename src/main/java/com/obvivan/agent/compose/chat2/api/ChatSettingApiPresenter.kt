/*
 * Empty class with a companion object; request functions are attached as extensions.
 */
package com.obvivan.agent.compose.chat2.api

class ChatSettingApiPresenter {

    companion object
}
