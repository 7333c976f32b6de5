/*
 * Compose screen base whose onCreate enables edge-to-edge and calls initView before composeContent
 * becomes the content.
 */
package com.obvivan.agent.compose.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable

abstract class BaseComposeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs before setContent, so the first composition can use what initView sets up.
        initView()
        setContent { composeContent() }
    }

    abstract fun initView()

    @Composable
    abstract fun composeContent()

}
