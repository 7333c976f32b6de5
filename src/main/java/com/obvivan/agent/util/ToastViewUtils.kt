/*
 * Shows a toast whose content is a TextView inflated from bs_toast_content, always centred on
 * screen by ToastUtils.
 */
package com.obvivan.agent.util

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.obvivan.agent.R
import com.obvivan.agent.tools.KlCore

/**
 * @describe: Toast工具类
 */
object ToastViewUtils {

    @JvmStatic
    fun showToast(gravity: Int, text: String) {
        // Only bit 4 of gravity is tested: when it is clear the toast uses the long duration, e.g.
        // 48 gives long and 5 gives short.
        val isOffsetTop = (gravity and 4) == 0
        val view = LayoutInflater.from(KlCore.getAppContext()).inflate(R.layout.bs_toast_content, null) as TextView?
        view?.let {
            it.text = text
            ToastUtils.make()
                .setDurationIsLong(isOffsetTop)
                .setGravity(Gravity.CENTER, 0, 0)
                .show(it)
        }
    }
}
