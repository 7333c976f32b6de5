package com.obvivan.agent.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base for dialogs that sit at the bottom of the screen. The window spans the full width and wraps
 * its content's height; it is set when the dialog starts.
 */
open class BottomFragmentDialog : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { win ->
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            win.setGravity(Gravity.BOTTOM)
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
