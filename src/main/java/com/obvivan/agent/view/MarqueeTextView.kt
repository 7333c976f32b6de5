/*
 * Single-line text view that scrolls text too long to fit as an endless marquee. Both constructors
 * apply the same setup, and the view always reports focus, so scrolling runs without holding real
 * focus.
 */
package com.obvivan.agent.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView: AppCompatTextView{
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        this.ellipsize = TextUtils.TruncateAt.MARQUEE
        this.setSingleLine(true)
        // A value of -1 repeats the marquee without limit.
        this.marqueeRepeatLimit = -1
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        this.ellipsize = TextUtils.TruncateAt.MARQUEE
        this.setSingleLine(true)
        this.marqueeRepeatLimit = -1
    }
    // Always report focus so the marquee keeps scrolling
    override fun isFocused(): Boolean {
        return true
    }
}
