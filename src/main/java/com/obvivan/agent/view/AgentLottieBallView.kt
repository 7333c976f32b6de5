package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvivan.agent.databinding.LottieBallBinding

/**
 * @describe: 球View
 */
class AgentLottieBallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 绑定布局
    val binding: LottieBallBinding =
        LottieBallBinding.inflate(LayoutInflater.from(context), this, true)
}
