/*
 * Activity base that gets its view model class from the subclass's generic argument. It creates
 * the view model in onCreate and starts collecting its events in the lifecycle scope.
 */
package com.obvivan.agent.compose.base

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

abstract class BaseActivity<VM : BaseViewModel<*>> : AppCompatActivity() {

    // Resolves the concrete view model type from the subclass's type argument
    @Suppress("UNCHECKED_CAST")
    private val viewModelClass: KClass<out BaseViewModel<*>> =
        (javaClass.genericSuperclass as? ParameterizedType)?.let {
            (it.actualTypeArguments[0] as Class<VM>).kotlin
        } ?: BaseViewModel::class

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        //设置全面屏
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // If the direct superclass has no type argument, viewModelClass falls back to
        // BaseViewModel, and this cast to VM is unchecked.
        viewModel = ViewModelProvider(this)[viewModelClass.java] as VM
        // The collection is tied to lifecycleScope and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.events.collect { event ->
                // Events are collected but not handled here
            }
        }
    }

}
