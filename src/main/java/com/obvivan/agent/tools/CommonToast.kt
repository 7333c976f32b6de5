package com.obvivan.agent.tools

import android.os.Handler
import android.os.Looper
import com.obvivan.agent.capacity.vm.tencent.proxy.ProxyTask
import com.blankj.utilcode.util.ThreadUtils

object CommonToast {

    /**
     * 显示 Toast
     * @param content Toast 显示内容
     */
    @JvmStatic
    fun show(content: String) {
        val task = ProxyTask(content.toString())
        // 如果在主线程，则直接显示 Toast；否则通过 Handler 切换到主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the task runs synchronously, before show returns.
            task.run()
        } else {
            // The shared main-thread handler is created once and reused by every background caller.
            val mainHandler: Handler? = ThreadUtils.getMainHandler()
            mainHandler?.post(task)
        }
    }
}
