/*
 * Declares two nested interfaces with no members, used only as type markers.
 */
package com.obvivan.agent.agentinterface

interface PanelInterface {

    /** 文本回调 */
    interface TextCallBack

    /** 录音回调 */
    interface RecordCallBack
}
