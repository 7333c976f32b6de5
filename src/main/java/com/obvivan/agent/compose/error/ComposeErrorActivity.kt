/*
 * Shows the error screen for ErrorViewModel and connects the view model's back, feedback and
 * finish callbacks to this activity's actions. The callbacks are registered before setContent, so
 * they are in place before the screen can trigger them. The permission state is read again each
 * time the activity resumes.
 */
package com.obvivan.agent.compose.error

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.base.BaseActivity
import com.obvivan.agent.compose.error.viewmodel.ErrorViewModel
import com.obvivan.agent.compose.ui.AppTheme

class ComposeErrorActivity : BaseActivity<ErrorViewModel>() {
    /**
     * Gives the extension functions an explicit reference to this activity, which feedbackProcess
     * wraps in a WeakReference.
     */
    val activity: ComposeErrorActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initCallbacks(
            onBackCallback = { backClickProcess() },
            onFeedbackCallback = { feedbackProcess() },
            // Both permissions granted: the error screen is done.
            onFinishCallback = { finish() },
        )
        setContent {
            AppTheme {
                ErrorScreen(
                    modifier = Modifier
                        .systemBarsPadding()
                        .statusBarsPadding()
                        .navigationBarsPadding(),
                    model = viewModel
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshPermissionState()
    }
}
