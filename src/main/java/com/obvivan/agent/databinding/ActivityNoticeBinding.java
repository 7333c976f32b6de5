/*
 * Implements ViewBinding with no fields or inflate method; its getRoot always returns null.
 */
package com.obvivan.agent.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityNoticeBinding implements ViewBinding {
    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return null;
    }
}
