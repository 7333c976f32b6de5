/*
 * Shows a full-screen, transparent, undimmed loading dialog. Neither an outside touch nor the back
 * key closes it, so only code can close it.
 */
package com.obvivan.agent.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.obvivan.agent.databinding.DialogLoadingBinding

class LoadingDialog protected constructor(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(DialogLoadingBinding.inflate(layoutInflater, null, false).root)

        // 设置dialog的窗口属性
        window?.let { win ->
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
            win.setGravity(Gravity.CENTER)
            // A transparent background drawable removes the default dialog frame, and clearing
            // FLAG_DIM_BEHIND leaves the screen behind at full brightness.
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setCanceledOnTouchOutside(false)
    }

    // 不处理返回键，使其不可通过返回键关闭
    override fun onBackPressed() { }
}
