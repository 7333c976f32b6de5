package com.obvivan.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvivan.agent.R;

/**
 * Holds the root of agent_model_edit_view and, per stored setting, its value text, its input and
 * its save button. The root is what getRoot returns.
 */
public final class AgentModelEditViewBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView modelText;
    public final EditText modelInput;
    public final TextView action0;
    public final TextView launchDelayText;
    public final EditText launchDelayInput;
    public final TextView action1;
    public final TextView normalDelayText;
    public final EditText normalDelayInput;
    public final TextView action2;
    public final TextView modelTypeText;
    public final EditText modelTypeInput;
    public final TextView action3;
    public final TextView modelVadText;
    public final EditText modelVadInput;
    public final TextView action4;

    public AgentModelEditViewBinding(LinearLayout rootLayout, TextView modelText, EditText modelInput, TextView action0, TextView launchDelayText, EditText launchDelayInput, TextView action1, TextView normalDelayText, EditText normalDelayInput, TextView action2, TextView modelTypeText, EditText modelTypeInput, TextView action3, TextView modelVadText, EditText modelVadInput, TextView action4) {
        this.rootLayout = rootLayout;
        this.modelText = modelText;
        this.modelInput = modelInput;
        this.action0 = action0;
        this.launchDelayText = launchDelayText;
        this.launchDelayInput = launchDelayInput;
        this.action1 = action1;
        this.normalDelayText = normalDelayText;
        this.normalDelayInput = normalDelayInput;
        this.action2 = action2;
        this.modelTypeText = modelTypeText;
        this.modelTypeInput = modelTypeInput;
        this.action3 = action3;
        this.modelVadText = modelVadText;
        this.modelVadInput = modelVadInput;
        this.action4 = action4;
    }

    /**
     * Inflates agent_model_edit_view without attaching, then adds it to parent by hand when attachToParent is
     * set. Required children are checked in order; the first one missing is named in the exception.
     */
    public static AgentModelEditViewBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View rootView = layoutInflater.inflate(R.layout.agent_model_edit_view, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static AgentModelEditViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.model_text;
            TextView modelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.model_text);
            if (modelText == null) {
                break missingId;
            }
            id = R.id.model_input;
            EditText modelInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.model_input);
            if (modelInput == null) {
                break missingId;
            }
            id = R.id.action0;
            TextView action0 = (TextView) ViewBindings.findChildViewById(rootView, R.id.action0);
            if (action0 == null) {
                break missingId;
            }
            id = R.id.launch_delay_text;
            TextView launchDelayText = (TextView) ViewBindings.findChildViewById(rootView, R.id.launch_delay_text);
            if (launchDelayText == null) {
                break missingId;
            }
            id = R.id.launch_delay_input;
            EditText launchDelayInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.launch_delay_input);
            if (launchDelayInput == null) {
                break missingId;
            }
            id = R.id.action1;
            TextView action1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.action1);
            if (action1 == null) {
                break missingId;
            }
            id = R.id.normal_delay_text;
            TextView normalDelayText = (TextView) ViewBindings.findChildViewById(rootView, R.id.normal_delay_text);
            if (normalDelayText == null) {
                break missingId;
            }
            id = R.id.normal_delay_input;
            EditText normalDelayInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.normal_delay_input);
            if (normalDelayInput == null) {
                break missingId;
            }
            id = R.id.action2;
            TextView action2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.action2);
            if (action2 == null) {
                break missingId;
            }
            id = R.id.model_type_text;
            TextView modelTypeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.model_type_text);
            if (modelTypeText == null) {
                break missingId;
            }
            id = R.id.model_type_input;
            EditText modelTypeInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.model_type_input);
            if (modelTypeInput == null) {
                break missingId;
            }
            id = R.id.action3;
            TextView action3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.action3);
            if (action3 == null) {
                break missingId;
            }
            id = R.id.model_vad_text;
            TextView modelVadText = (TextView) ViewBindings.findChildViewById(rootView, R.id.model_vad_text);
            if (modelVadText == null) {
                break missingId;
            }
            id = R.id.model_vad_input;
            EditText modelVadInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.model_vad_input);
            if (modelVadInput == null) {
                break missingId;
            }
            id = R.id.action4;
            TextView action4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.action4);
            if (action4 == null) {
                break missingId;
            }
            return new AgentModelEditViewBinding((LinearLayout) rootView, modelText, modelInput, action0, launchDelayText, launchDelayInput, action1, normalDelayText, normalDelayInput, action2, modelTypeText, modelTypeInput, action3, modelVadText, modelVadInput, action4);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
