/*
 * Custom view that reads four settings from the default MMKV store and shows each beside an action
 * button. Values are read once in init, so the labels reflect the store at construction time. Each
 * button gets an AgentModelEditClickListener built with this view and a tag from 0 to 4; no edit
 * handling happens in this class itself.
 */
package com.obvivan.agent.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.mmkv.MMKV
import com.obvivan.agent.databinding.AgentModelEditViewBinding

/**
 * @describe: 自定义模型View
 */
class AgentModelEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Default MMKV instance; the keys read are the companion constants plus the literal "model".
     */
    val kv = MMKV.defaultMMKV()

    // 绑定布局
    val binding: AgentModelEditViewBinding = AgentModelEditViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        with(binding) {
            val modelSuffix = kv.decodeString("model")
            // A null or empty model string shows the label 默认 instead.
            modelText.text = if (TextUtils.isEmpty(modelSuffix)) "默认" else modelSuffix
            action0.setOnClickListener(AgentModelEditClickListener(this@AgentModelEditView, 0))
            // launch delay
            val launchDelay = kv.decodeLong(AUTO_TASK_LAUNCH_DELAY, 1000L)
            // Missing keys fall back to 1000 for the launch delay, 2000 for the normal delay and 0
            // for both int settings.
            launchDelayText.text = "launch delay：$launchDelay"
            action1.setOnClickListener(AgentModelEditClickListener(this@AgentModelEditView, 1))
            // normal delay
            val normalDelay = kv.decodeLong(AUTO_TASK_NORMAL_DELAY, 2000L)
            normalDelayText.text = "normal delay：$normalDelay"
            action2.setOnClickListener(AgentModelEditClickListener(this@AgentModelEditView, 2))
            // 4o type
            val typeValue = kv.decodeInt(AUTO_TASK_4O_TYPE, 0)
            modelTypeText.text = "4o type：$typeValue"
            action3.setOnClickListener(AgentModelEditClickListener(this@AgentModelEditView, 3))
            // 4o model vad
            val vadValue = kv.decodeInt(AUTO_TASK_4O_MODEL_VAD, 0)
            modelVadText.text = "4o model vad：$vadValue"
            action4.setOnClickListener(AgentModelEditClickListener(this@AgentModelEditView, 4))
        }
    }

    /**
     * Storage keys; note that the 4o type setting is stored under auto_task_4o_model.
     */
    companion object {
        private const val AUTO_TASK_LAUNCH_DELAY = "auto_task_launch_delay"
        private const val AUTO_TASK_NORMAL_DELAY = "auto_task_normal_delay"
        private const val AUTO_TASK_4O_TYPE = "auto_task_4o_model"
        private const val AUTO_TASK_4O_MODEL_VAD = "auto_task_4o_model_vad"
    }
}
