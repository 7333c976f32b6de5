/*
 * Three-tab bar that marks the last tapped tab by switching each icon between its normal and
 * pressed drawable. The first tab starts selected.
 */
package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvivan.agent.R
import com.obvivan.agent.databinding.MainTabItemBinding

class TabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    interface OnTabItemClickListener{

    }
    private val binding: MainTabItemBinding
    init{

        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.main_tab_item, this, false)
        // The layout is inflated with attachToRoot false and added explicitly, so the binding is
        // made on the inflated root rather than on this layout.
        addView(view)
        binding = MainTabItemBinding.bind(view)
        setStatus(0)
        binding.findItem.setOnClickListener { setStatus(0) }
        binding.messageItem.setOnClickListener { setStatus(1) }
        binding.mineItem.setOnClickListener { setStatus(2) }
    }
    /**
     * Indexes 0, 1 and 2 map to the find, message and mine icons. Index 1, for example, sets only
     * the message icon to pressed, and any other index leaves all three unpressed.
     */
    private fun setStatus(index: Int){
        binding.findItem.setImageResource(if(index == 0) R.drawable.item_find_pressed else R.drawable.item_find)
        binding.messageItem.setImageResource(if(index == 1) R.drawable.item_message_pressed else R.drawable.item_message)
        binding.mineItem.setImageResource(if(index == 2) R.drawable.item_mine_pressed else R.drawable.item_mine)
    }
}
