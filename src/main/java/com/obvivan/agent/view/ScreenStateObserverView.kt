/*
 * Invisible helper view that passes the screen on/off changes it receives through
 * onScreenStateChanged to stateCallback, with true meaning on. Changes are dropped while this view
 * or any ancestor is not shown.
 */
package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

class ScreenStateObserverView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr){
    companion object{
        private const val TAG = "ScreenStateObserverView"
    }
    var stateCallback: ((Boolean) -> Unit)? = null
    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        Log.e(TAG, "onScreenStateChanged()-->screenState:$screenState, isShown:$isShown")
        if(isShown){
            stateCallback?.invoke(screenState == SCREEN_STATE_ON)
        }
    }
}
