/*
 * Styles a TextView for the debug overlay: translucent dark background, light grey text and a
 * fixed small size, applied whenever an instance is built.
 */
package com.tencent.tcr.sdk.plugin.debug;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class DebugTextView extends TextView {

    public DebugTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public DebugTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * "#3f000000" is ARGB, so alpha 0x3f gives black at about a quarter opacity; the 10 size is in
     * dip, so it scales with screen density.
     */
    public final void applyStyle() {
        setBackgroundColor(Color.parseColor("#3f000000"));
        setTextColor(Color.parseColor("#f1f1f1"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }
}
