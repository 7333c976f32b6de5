package com.obvivan.agent.view

import android.view.View

/**
 * action 0 runs the title callback (set on the back icon); any other value runs the right-button
 * callback. An unset callback does nothing.
 */
class AppToolBarClickListener(private val toolBarView: AppToolBarView, private val action: Int) : View.OnClickListener{

    override fun onClick(v: View) {
        when (action) {
            0 -> toolBarView.titleClickListener?.invoke()
            else -> toolBarView.rightClickListener?.invoke()
        }
    }

}
