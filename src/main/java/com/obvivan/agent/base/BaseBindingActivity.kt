/*
 * Base activity that inflates a ViewBinding supplied by the subclass, shows it under edge-to-edge
 * layout with a black status bar, and owns a watermark helper. onCreate fixes the call order:
 * inflateBinding, then setContentView, which also builds the watermark helper, then initView.
 * onDestroy drops the binding and detaches any watermark view the helper still references.
 */
package com.obvivan.agent.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.obvivan.agent.R
import com.obvivan.agent.base.presenter.BasePresenter
import com.obvivan.agent.base.presenter.IBaseView
import com.obvivan.agent.tools.AutoGLMWatermarkHelper
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.AppUtils
import java.lang.ref.WeakReference

abstract class BaseBindingActivity<out P : BasePresenter<V>, V : IBaseView, VB : ViewBinding> :
    AppCompatActivity(), IBaseView {

    /**
     * ViewBinding 实例，用于在布局文件中绑定视图
     */
    private var _binding: VB? = null

    /**
     * Readable from onCreate until super.onDestroy; reading it afterwards throws.
     */
    val binding: VB
        get() = _binding!!

    /**
     * 水印助手实例，用于处理与 AutoGLM 水印相关的逻辑
     */
    private var watermarkHelper: AutoGLMWatermarkHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate; the window flags that follow let a solid
        // black status bar be drawn.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val activity = WeakReference<Activity>(this)
        val statusBarColor = ContextCompat.getColor(this, android.R.color.black)
        activity.get()?.apply {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = statusBarColor
        }
        val viewBinding = inflateBinding(layoutInflater)
        _binding = viewBinding
        setContentView(viewBinding.root)
        // Runs last, so subclasses can read binding and the content view is already attached.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only after super.onDestroy, so binding stays readable in subclass onDestroy code
        // that runs before the super call.
        _binding = null
        watermarkHelper?.run {
            // If the helper's target Activity has already been collected, cleanup stops here and
            // nothing is removed.
            val target = targetRef?.get() as? Activity ?: return
            val contentView = target.findViewById<ViewGroup>(android.R.id.content)
            val existWatermark = watermarkViewRef?.get()
            if (existWatermark != null) {
                contentView?.removeView(existWatermark)
                watermarkViewRef?.clear()
            }
            targetRef?.clear()
        }
    }

    /**
     * 充气 ViewBinding
     *
     * @param inflater 布局填充器
     * @return 填充后的 ViewBinding 实例
     */
    abstract fun inflateBinding(inflater: LayoutInflater): VB

    /**
     * 初始化视图的方法，子类必须实现此方法以完成视图的初始化
     */
    abstract fun initView()

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // 创建页面水印助手
        watermarkHelper = AutoGLMWatermarkHelper().apply {
            watermarkText = getString(R.string.watermark_text_pre) + AppUtils.getAppInfoText(KlCore.getAppContext())
            val color = ContextCompat.getColor(KlCore.getAppContext(), R.color.color_normal_black)
        }
    }

}
