/*
 * Receives calls from the page's JavaScript and turns each into a BridgeApi command for the single
 * callback given at construction. The meeting methods and downloadBlobFile decode their JSON
 * argument with AgentJson. They drop input that fails to decode, is JSON null or fails valid().
 * The other methods send fixed commands or a best-effort payload. WebView runs JavascriptInterface
 * methods on its own background thread, so the callback runs there, not on the main thread.
 */
package com.obvivan.agent.compose.deepresearch.bridge

import android.util.Log
import android.webkit.JavascriptInterface

import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.deepresearch.data.DeepResearchBlobInfo
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingSessionRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMeetingStartRequest
import com.obvivan.agent.compose.deepresearch.data.DeepResearchMicrophonePermissionRequest

import kotlinx.serialization.builtins.nullable

import org.json.JSONObject

/**
 * The callback is the only output and the bridge holds no other state, so the receiver must do any
 * sequencing between start, pause, resume and end.
 */
class DeepResearchBridge(
    private val callback: (BridgeApi) -> Unit
) {

    @JavascriptInterface
    fun startMeeting(data: String) {
        VLOG.a("JSCallAndroidBridge", "startMeeting()-->data:$data", true)
        val request = try {
            // An empty string skips decoding. The nullable serializer lets a literal JSON null
            // decode to null instead of throwing, and both cases end in the invalid-data branch
            // below.
            if (data.isNotEmpty()) {
                AgentJson.json.decodeFromString(DeepResearchMeetingStartRequest.serializer().nullable, data)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $data - ${e.message}")
            null
        }?.takeIf { it.valid() }
        if (request != null) {
            val bridgeApi = BridgeApi.StartMeeting(request)
            // Runs synchronously on the calling bridge thread, so an exception from the callback
            // propagates out of this method.
            callback.invoke(bridgeApi)
        } else {
            VLOG.c("JSCallAndroidBridge", "startMeeting()-->invalid data", true)
        }
    }

    /**
     * Same decode, validate and forward sequence as startMeeting, with a session request and
     * EndMeeting.
     */
    @JavascriptInterface
    fun endMeeting(data: String) {
        VLOG.a("JSCallAndroidBridge", "endMeeting()-->data:$data", true)
        val request = try {
            if (data.isNotEmpty()) {
                AgentJson.json.decodeFromString(DeepResearchMeetingSessionRequest.serializer().nullable, data)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $data - ${e.message}")
            null
        }?.takeIf { it.valid() }
        if (request != null) {
            val bridgeApi = BridgeApi.EndMeeting(request)
            callback.invoke(bridgeApi)
        } else {
            VLOG.c("JSCallAndroidBridge", "endMeeting()-->invalid data", true)
        }
    }

    /**
     * Shares DeepResearchMeetingSessionRequest with end and resume, and only the BridgeApi
     * subclass differs.
     */
    @JavascriptInterface
    fun pauseMeeting(data: String) {
        VLOG.a("JSCallAndroidBridge", "pauseMeeting()-->data:$data", true)
        val request = try {
            if (data.isNotEmpty()) {
                AgentJson.json.decodeFromString(DeepResearchMeetingSessionRequest.serializer().nullable, data)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $data - ${e.message}")
            null
        }?.takeIf { it.valid() }
        if (request != null) {
            val bridgeApi = BridgeApi.PauseMeeting(request)
            callback.invoke(bridgeApi)
        } else {
            VLOG.c("JSCallAndroidBridge", "pauseMeeting()-->invalid data", true)
        }
    }

    @JavascriptInterface
    fun resumeMeeting(data: String) {
        VLOG.a("JSCallAndroidBridge", "resumeMeeting()-->data:$data", true)
        val request = try {
            if (data.isNotEmpty()) {
                AgentJson.json.decodeFromString(DeepResearchMeetingSessionRequest.serializer().nullable, data)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $data - ${e.message}")
            null
        }?.takeIf { it.valid() }
        if (request != null) {
            val bridgeApi = BridgeApi.ResumeMeeting(request)
            callback.invoke(bridgeApi)
        } else {
            VLOG.c("JSCallAndroidBridge", "resumeMeeting()-->invalid data", true)
        }
    }

    @JavascriptInterface
    fun downloadBlobFile(data: String) {
        VLOG.a("JSCallAndroidBridge", "downloadBlobFile()-->data:$data", true)
        // Empty input returns here, so the isNotEmpty branch below always decodes.
        if (data.isEmpty()) {
            VLOG.a("JSCallAndroidBridge", "downloadBlobFile()-->data is empty", true)
            return
        }
        val request = try {
            if (data.isNotEmpty()) {
                AgentJson.json.decodeFromString(DeepResearchBlobInfo.serializer().nullable, data)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $data - ${e.message}")
            null
        }?.takeIf { it.valid() }
        // Unlike the meeting methods, a null or invalid blob is dropped without a log line of its
        // own.
        if (request != null) {
            val bridgeApi = BridgeApi.DownloadBlobFile(request)
            callback.invoke(bridgeApi)
        }
    }

    @JavascriptInterface
    fun ensureMicrophonePermission(data: String) {
        VLOG.a("JSCallAndroidBridge", "ensureMicrophonePermission()-->data:$data", true)
        val request = try {
            if (data.isNotEmpty()) {
                AgentJson.json.decodeFromString(DeepResearchMicrophonePermissionRequest.serializer().nullable, data)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $data - ${e.message}")
            null
        }
        // There is no valid() check here. A failed or empty decode falls back to a default
        // DeepResearchMicrophonePermissionRequest, so every call reaches the callback, and
        // ensureMicrophonePermission("") still sends EnsureMicrophonePermission.
        val bridgeApi = BridgeApi.EnsureMicrophonePermission(
            request ?: DeepResearchMicrophonePermissionRequest()
        )
        callback.invoke(bridgeApi)
    }

    @JavascriptInterface
    fun refreshTokenExpires(msg: String) {
        // msg is only logged, and the command carries no payload.
        VLOG.a("JSCallAndroidBridge", "refreshTokenExpires()-->msg:$msg", true)
        callback.invoke(BridgeApi.RefreshTokenExpires)
    }

    @JavascriptInterface
    fun webBaseCloseWebView(msg: String) {
        VLOG.a("JSCallAndroidBridge", "webBaseCloseWebView()-->msg:$msg", true)
        // As with refreshTokenExpires, msg is only logged and CloseWebView is sent every time.
        callback.invoke(BridgeApi.CloseWebView)
    }

    @JavascriptInterface
    fun userAccountBanned(data: String) {
        VLOG.a("JSCallAndroidBridge", "userAccountBanned()-->data:$data", true)
        // Parsed with org.json rather than AgentJson. Text that is not a JSON object ends the call
        // without notifying the callback.
        val json = try {
            JSONObject(data)
        } catch (e: Exception) {
            VLOG.c("JSCallAndroidBridge", "userAccountBanned()-->invalid data", true)
            return
        }
        // optString returns an empty string for an absent key, and content is read from "msg", so
        // {"code":"x"} yields AccountSuspension("x", "").
        val code = json.optString("code")
        val content = json.optString("msg")
        val bridgeApi = BridgeApi.AccountSuspension(code, content)
        callback.invoke(bridgeApi)
    }

    @JavascriptInterface
    fun openMyPointsPage(data: String) {
        VLOG.a("JSCallAndroidBridge", "OpenMyPointsPage()-->data:$data", true)
        // data is logged but not parsed.
        callback.invoke(BridgeApi.OpenMyPointsPage)
    }
}
