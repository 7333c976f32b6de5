package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvivan.agent.databinding.DialogLoadingBinding

/**
 * @describe: loading-view
 */
class AgentLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 绑定布局
    var binding: DialogLoadingBinding =
        DialogLoadingBinding.inflate(LayoutInflater.from(context), this, true)
}
