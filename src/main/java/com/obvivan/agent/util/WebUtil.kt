/*
 * Opens WebActivity for a URL, packing title, URL and empty right-side fields into a nested bundle
 * under key_bundle, then launching it through startActivitySafely.
 */
package com.obvivan.agent.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.obvivan.agent.R
import com.obvivan.agent.web.WebActivity
import java.lang.ref.WeakReference

/**
 * @describe: web-util
 */
object WebUtil {
    fun openWebPage(
        contextRef: WeakReference<Context?>,
        title: String,
        url: String
    ) {
        // Returns silently if the referenced context is gone or the URL is null or empty, so no
        // activity starts.
        val context = contextRef.get() ?: return
        if (TextUtils.isEmpty(url)) return
        val intent = Intent(context, WebActivity::class.java)
        val bundle = Bundle()
        bundle.putString("key_url", url)
        bundle.putString("key_title", title)
        bundle.putString("key_right_title", "")
        bundle.putString("key_right_url", "")
        bundle.putInt(
            "key_right_color",
            R.color.primary_text_color
        )
        intent.putExtra("key_bundle", bundle)
        context.startActivitySafely(intent)
    }
}
