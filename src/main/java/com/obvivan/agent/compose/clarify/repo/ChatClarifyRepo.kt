/*
 * Holds the current clarify scene and its message in memory. Setting all three values through
 * updateScene keeps needsClarify in step with the stored message.
 */
package com.obvivan.agent.compose.clarify.repo

import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage

class ChatClarifyRepo {
    var scene: Scene? = null

    var clarifyMessage: TaskClarifyMessage? = null

    var needsClarify = false

    /**
     * A null message, or a null localClarified value, leaves needsClarify false.
     */
    fun updateScene(scene: Scene, clarifyMessage: TaskClarifyMessage?) {
        this.scene = scene
        this.clarifyMessage = clarifyMessage
        // Clarification is pending only while the message is not yet marked as clarified.
        this.needsClarify = clarifyMessage?.localClarified?.value?.not() == true
    }

    companion object {
        sealed interface Scene {
            data object Interact : Scene
            data object Clarify : Scene
        }
    }
}
