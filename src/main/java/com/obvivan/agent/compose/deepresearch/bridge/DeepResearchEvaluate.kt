/*
 * Sends a named event with a payload into a WebView page by building a script that calls
 * window.JsBridge.call, and turns Kotlin values into JSON text for that payload. callEvent quotes
 * the event name and serializes data through toJsonString, which hands lists and arrays to
 * toJsonArrayString. It then evaluates the script directly on the main thread, or posts it to the
 * WebView from any other thread.
 */
package com.obvivan.agent.compose.deepresearch.bridge

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.obvivan.agent.capacity.vlog.VLOG
import org.json.JSONArray
import org.json.JSONObject

object DeepResearchEvaluate {
    @JvmStatic
    fun callEvent(webView: WebView?, event: String, data: Any?) {
        if (webView == null) {
            VLOG.c("DeepResearchEvaluate", "callEvent()-->webView is null, event:$event", true)
            return
        }
        val eventName = JSONObject.quote(event)
        // A null payload becomes the JavaScript literal null, so the call always gets two
        // arguments.
        val eventData = data?.toJsonString() ?: "null"
        val script = "(function(){try{if(window.JsBridge && typeof window.JsBridge.call==='function'){window.JsBridge.call($eventName, $eventData);}else{console.warn('JsBridge.call not ready');}}catch(e){console.error('JsBridge.call error', e);}})();"
        // Keeps the script as is if it already starts with javascript:, and otherwise adds that
        // prefix once.
        val js = script.removePrefix("javascript:").let { if (script.startsWith("javascript:")) script else "javascript:$it" }
        val task = Runnable { webView.evaluateJavascript(js, null) }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else webView.post(task)
    }
}

fun Iterable<*>.toJsonArrayString(): String {
    val arr = JSONArray()
    this.forEach { arr.put(it) }
    return arr.toString()
}

private fun Any.toJsonString(): String = when (this) {
    is String -> JSONObject.quote(this)
    is Char -> JSONObject.quote(this.toString())
    is Boolean, is Int, is Long, is Float, is Double -> this.toString()
    is Uri -> JSONObject.quote(this.toString())
    is JSONObject -> this.toString()
    is JSONArray -> this.toString()
    is Map<*, *> ->{
        val obj = JSONObject()
        this.forEach { (k, v) -> obj.put(k?.toString() ?: "null", v) }
        obj.toString()
    }
    is Iterable<*> -> this.toJsonArrayString()
    is Array<*> -> this.asList().toJsonArrayString()
    else -> toString().let { JSONObject.quote(it) }
}
