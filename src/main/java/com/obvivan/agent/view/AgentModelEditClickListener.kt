/*
 * Saves agent settings typed into AgentModelEditView, with the action number choosing which input
 * is read and which kv key is written. Action 0 stores the trimmed model text, shows it in
 * modelText and hides the soft keyboard. Actions 1, 2 and 3, and any other value, parse a Long for
 * a delay, type or VAD key, echo the saved number in a label and clear the input.
 */
package com.obvivan.agent.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.Utils

/**
 * The action is fixed at construction, so each button that saves a different setting needs its own
 * instance.
 */
class AgentModelEditClickListener(private val view: AgentModelEditView, private val action: Int) : View.OnClickListener{

    override fun onClick(v: View) {
        when (action) {
            0 -> view.binding.run {
                // Trimming keeps leading and trailing spaces out of storage; an all-blank input is
                // stored as an empty string.
                var key = modelInput.text.trim().toString()
                view.kv.encode("model", key)
                // Shows the value read back through kv.decodeString, not the raw input; an empty
                // result displays 默认.
                key = view.kv.decodeString("model")
                if (TextUtils.isEmpty(key))
                    key = "默认"
                modelText.text = key

                // 隐藏软键盘
                val imm = Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(modelInput.windowToken, 0)
            }
            1 -> {
                view.binding.run {
                    // The input must parse as a Long. Empty or non-digit text is
                    // ignored and nothing is saved.
                    val time = launchDelayInput.text.toString().toLongOrNull() ?: return@run
                    view.kv.encode("auto_task_launch_delay", time)
                    launchDelayText.setText("launch delay："+ time)
                    // The input is cleared only after a successful save, so unparseable text stays
                    // in place for the user to correct.
                    launchDelayInput.setText("")
                }
            }
            2 -> {
                view.binding.run {
                    // This follows the same parse, store, echo and clear steps as action 1; typing
                    // "250" stores 250 and the label reads normal delay：250.
                    val time = normalDelayInput.text.toString().toLongOrNull() ?: return@run
                    view.kv.encode("auto_task_normal_delay", time)
                    normalDelayText.setText("normal delay："+ time)
                    normalDelayInput.setText("")
                }
            }
            3 -> {
                view.binding.run {
                    val time = modelTypeInput.text.toString().toLongOrNull() ?: return@run
                    view.kv.encode("auto_task_4o_model", time)
                    modelTypeText.setText("4o type："+ time)
                    modelTypeInput.setText("")
                }
            }
            else -> {
                // Every action outside 0 to 3 reaches this branch, so any unexpected action value
                // writes the VAD key.
                view.binding.run {
                    val time = modelVadInput.text.toString().toLongOrNull() ?: return@run
                    view.kv.encode("auto_task_4o_model_vad", time)
                    modelVadText.setText("4o model vad："+ time)
                    modelVadInput.setText("")
                }
            }
        }
    }

}
