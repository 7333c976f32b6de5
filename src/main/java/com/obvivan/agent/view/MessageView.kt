/*
 * Container that intercepts the back key. On key-down it calls the optional listener and consumes
 * the event, so the press never reaches children or default handling. All other keys pass through
 * to super.
 */
package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout

class MessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr){
    var onBackKeyPressedListener: (() -> Unit)? = null
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    onBackKeyPressedListener?.invoke()
                    // The back key-up event is not consumed and still falls through to super.
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
