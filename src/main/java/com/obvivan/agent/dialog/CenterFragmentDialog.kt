package com.obvivan.agent.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base for dialogs shown in the middle of the screen. Subclasses inflate their own content; the
 * window is set when the dialog starts, so it wraps that content on a transparent background.
 */
open class CenterFragmentDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { win ->
            win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            win.setGravity(Gravity.CENTER)
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
