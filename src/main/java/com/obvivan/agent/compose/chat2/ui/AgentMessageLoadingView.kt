/*
 * Inflates the message loading layout into this view and exposes its binding so callers can update
 * that layout.
 */
package com.obvivan.agent.compose.chat2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvivan.agent.R
import com.obvivan.agent.databinding.DialogMessageLoadingBinding

class AgentMessageLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: DialogMessageLoadingBinding

    init {
        // Inflating with attachToRoot false and then calling addView makes the layout root a
        // direct child; the cast requires that root to be a ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_message_loading, this, false)
        addView(view)
        binding = DialogMessageLoadingBinding(view as ConstraintLayout)
    }
}
