/*
 * Shows a centered tip dialog fragment built from the dialog_tip_common layout. onCreateView
 * checks each required child by hand before wrapping them in the generated binding, and throws if
 * any is absent. The fragment lifecycle then runs onViewCreated on that binding. onViewCreated
 * clears all three texts and makes the confirm button dismiss the dialog.
 */
package com.obvivan.agent.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.obvivan.agent.R
import com.obvivan.agent.databinding.DialogTipCommonBinding
import com.obvivan.agent.view.MyScrollView

class CommonTipDialog: CenterFragmentDialog() {
    lateinit var binding: DialogTipCommonBinding

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_tip_common, null, false)
        // 检查必需的子视图，缺少时抛出异常
        var missingId = R.id.scroll_view
        // missingId is moved forward before each lookup, so on failure it names the first absent
        // view: if scroll_view exists but confirm_button does not, the error names confirm_button.
        // The scroll view is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById<MyScrollView>(view, R.id.scroll_view) != null) {
            missingId = R.id.confirm_button
            val confirmButton = ViewBindings.findChildViewById<TextView>(view, R.id.confirm_button)
            if (confirmButton != null) {
                missingId = R.id.content_text
                val contentText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.content_text)
                if (contentText != null) {
                    missingId = R.id.title_text
                    val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_text)
                    if (titleText != null) {
                        // The cast requires the layout's root to be a ConstraintLayout; any other
                        // root type throws ClassCastException here.
                        binding = DialogTipCommonBinding(view as ConstraintLayout, confirmButton, contentText, titleText)
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any text set in the layout is wiped here, so callers must set title, content and button
        // text after onViewCreated has run.
        binding.titleText.text = null
        binding.contentText.text = null
        binding.confirmButton.text = null

        binding.confirmButton.setOnClickListener {
            dismiss()
        }
    }

    class Builder

    interface OnClickListener
}
