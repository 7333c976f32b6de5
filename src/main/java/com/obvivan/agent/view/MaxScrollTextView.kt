/*
 * Compound view that shows text inside a height-capped scroll view and keeps the end of the text
 * in sight. The styled max height is passed to the inner scroll view once, at construction, and
 * every setText call scrolls to the bottom.
 */
package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvivan.agent.R
import com.obvivan.agent.databinding.MaxScrollTextViewBinding

class MaxScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: MaxScrollTextViewBinding
    init{
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxScrollTextView)
        val maxHeight = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()
        val layoutInflater = LayoutInflater.from(context)
        // The layout is inflated without attaching, then added explicitly and bound on its own
        // root. A max height of 0 leaves the scroll view uncapped.
        val view = layoutInflater.inflate(R.layout.max_scroll_text_view, this, false)
        addView(view)
        binding = MaxScrollTextViewBinding.bind(view)

        binding.scrollView.setMaxHeight(maxHeight)
    }
    fun setText(content: String){
        binding.textView.text = content
        val scrollView = binding.scrollView
        // Scrolling is posted so that it runs after the new text has been laid out. Scrolling at
        // once would use the old content height and could stop short of the new end.
        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
    }
    fun setTextColor(colorInt: Int){
        binding.textView.setTextColor(colorInt)
    }
}
