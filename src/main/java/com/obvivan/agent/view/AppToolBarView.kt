/*
 * Title bar view that inflates AppTitleBarBinding into itself and exposes setters for the title
 * and for the right-side text, colour and visibility. Back and right-text clicks go to
 * AppToolBarClickListener with tags 0 and 1. titleClickListener and rightClickListener are plain
 * nullable properties that this class never invokes.
 */
package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.obvivan.agent.databinding.AppTitleBarBinding

/**
 * @describe: ToolBarView
 */
class AppToolBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 绑定布局
    val binding: AppTitleBarBinding = AppTitleBarBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * 标题点击事件
     */
    var titleClickListener: (() -> Unit)? = null

    /**
     * 右标题点击事件
     */
    var rightClickListener: (() -> Unit)? = null


    init {
        with(binding) {
            // fitsSystemWindows lets the bar's root receive padding for system bars such as the
            // status bar.
            root.fitsSystemWindows = true
            backIv.setOnClickListener(AppToolBarClickListener(this@AppToolBarView, 0))
            rightTv.setOnClickListener(AppToolBarClickListener(this@AppToolBarView, 1))
        }
    }

    /**
     * 设置右标题
     */
    fun setRightText(textId: Int) {
        // textId must be a string resource id; getString throws if it is not found.
        binding.rightTv.text = this.context.getString(textId)
    }

    /**
     * 设置右标题
     */
    fun setRightText(textContent: String) {
        binding.rightTv.text = textContent
    }

    /**
     * 设置标题
     */
    fun setTitleText(text: String) {
        binding.title.text = text
    }

    /**
     * 设置右标题颜色
     */
    fun setRightTextColor(colorId: Int) {
        // colorId is a colour resource resolved through ContextCompat, not a raw ARGB value.
        binding.rightTv.setTextColor(ContextCompat.getColor(this.context, colorId))
    }

    /**
     * 设置标题
     */
    fun setTitleText(textId: Int) {
        binding.title.text = this.context.getString(textId)
    }

    /**
     * 右标题可见性
     */
    fun setRightVisibility(visibility: Int) {
        binding.rightTv.visibility = visibility
    }
}
