/*
 * Shows a bottom dialog fragment with male, female and cancel buttons taken from the
 * dialog_personal_gender layout. onCreateView verifies the buttons in the order cancel, female,
 * male, and throws naming the first one missing. Otherwise it stores the binding. onViewCreated,
 * which the lifecycle runs after onCreateView has set that binding, makes each of the three
 * buttons dismiss the dialog.
 */
package com.obvivan.agent.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.obvivan.agent.R
import com.obvivan.agent.databinding.DialogPersonalGenderBinding

class PersonalGenderDialog : BottomFragmentDialog() {

    lateinit var binding: DialogPersonalGenderBinding

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_personal_gender, null, false)
        // 检查必需的子视图，缺少时抛出异常
        var missingId = R.id.cancel_button
        // missingId always holds the id being looked up: if cancel_button and female_button exist
        // but male_button does not, the exception names male_button.
        val cancelButton = ViewBindings.findChildViewById<TextView>(view, R.id.cancel_button)
        if (cancelButton != null) {
            missingId = R.id.female_button
            val femaleButton = ViewBindings.findChildViewById<TextView>(view, R.id.female_button)
            if (femaleButton != null) {
                missingId = R.id.male_button
                val maleButton = ViewBindings.findChildViewById<TextView>(view, R.id.male_button)
                if (maleButton != null) {
                    // The cast requires the layout root to be a ConstraintLayout; otherwise it
                    // throws ClassCastException.
                    binding = DialogPersonalGenderBinding(view as ConstraintLayout, cancelButton, femaleButton, maleButton)
                    return binding.root
                }
            }
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for the error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.maleButton.setOnClickListener {
            dismiss()
        }

        binding.femaleButton.setOnClickListener {
            dismiss()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }


    interface GenderDialogListener

}
