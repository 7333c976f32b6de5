package com.obvivan.agent.view

import android.view.View

/**
 * action 0 runs the back callback; any other value runs the right-button callback.
 */
class AppToolBarClickListener(private val toolBarView: AppToolBarView, private val action: Int) : View.OnClickListener{

    override fun onClick(v: View) {
        when (action) {
            0 -> toolBarView.toolbarBackClick.invoke()
            else -> toolBarView.toolbarRightClick.invoke()
        }
    }

}
