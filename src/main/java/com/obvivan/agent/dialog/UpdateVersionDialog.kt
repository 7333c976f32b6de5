/*
 * Shows a centered update prompt fragment. onCreate copies the argument Bundle into fields.
 * onCreateView checks seven children in a fixed order but binds only five. onViewCreated, which
 * the lifecycle runs after both, fills the changelog and version text from those fields, hides
 * skip for forced updates and, if a url exists, makes the download button call
 * AppUpgradeManager.download with this dialog.
 */
package com.obvivan.agent.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.obvivan.agent.R
import com.obvivan.agent.databinding.DialogUpdateVersionBinding
import com.obvivan.agent.manager.AppUpgradeManager
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.view.DownloadProgressButton
import com.obvivan.agent.view.MyScrollView

class UpdateVersionDialog : CenterFragmentDialog() {

    /**
     * Keys a caller puts into the fragment's arguments before showing it; they are read only once,
     * in onCreate.
     */
    companion object {
        const val KEY_NEW_VERSION = "newVersion"
        const val KEY_NEW_VERSION_NAME = "newVersionName"
        const val KEY_INFO = "info"
        const val KEY_URL = "url"
        const val KEY_FORCE_UPDATE = "is_force"
    }

    lateinit var binding: DialogUpdateVersionBinding

    /**
     * These defaults stay in place when no arguments were set. An empty url then leaves the
     * download button without a click listener.
     */
    var newVersion = 0
    var forceUpdate = false
    var info = ""
    var url = ""
    var newVersionName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // getString returns null for an absent key, and Kotlin's nullable toString turns that
            // into the text "null", which the later isEmpty checks treat as real content.
            info = args.getString(KEY_INFO).toString()
            url = args.getString(KEY_URL).toString()
            // An absent key yields 0 from getInt and false from getBoolean.
            newVersion = args.getInt(KEY_NEW_VERSION)
            newVersionName = args.getString(KEY_NEW_VERSION_NAME).toString()
            forceUpdate = args.getBoolean(KEY_FORCE_UPDATE)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_update_version, null, false)

        // 检查必需的子视图，缺少时抛出异常
        var missingId = R.id.skip_button
        // missingId names the first view found absent: with skip_button present but scroll_view
        // missing, the exception names scroll_view. The scroll view, image and inner layout are
        // only checked for presence, not kept in the binding.
        val skipButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.skip_button)
        if (skipButton != null) {
            missingId = R.id.scroll_view
            if (ViewBindings.findChildViewById<MyScrollView>(view, R.id.scroll_view) != null) {
                missingId = R.id.download_button
                val downloadButton = ViewBindings.findChildViewById<DownloadProgressButton>(view, R.id.download_button)
                if (downloadButton != null) {
                    missingId = R.id.changelog_text
                    val changelogText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.changelog_text)
                    if (changelogText != null) {
                        missingId = R.id.update_image
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.update_image) != null) {
                            missingId = R.id.update_layout
                            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.update_layout) != null) {
                                missingId = R.id.version_text
                                val versionText = ViewBindings.findChildViewById<TextView>(view, R.id.version_text)
                                if (versionText != null) {
                                    // The cast requires the layout root to be a ConstraintLayout.
                                    binding = DialogUpdateVersionBinding(view as ConstraintLayout, skipButton,
                                        downloadButton, changelogText, versionText)
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TextUtils.isEmpty is true for null or length 0; in that case the layout's own text is
        // left in place.
        if (!TextUtils.isEmpty(info)) {
            binding.changelogText.text = info
        }

        if (!TextUtils.isEmpty(newVersionName)) {
            // A newVersionName of "2.3.1" is shown as "V2.3.1".
            val str = "V$newVersionName"
            binding.versionText.text = str
        }

        // A forced update hides the skip button, so that button can no longer dismiss the dialog.
        binding.skipButton.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        binding.skipButton.setOnClickListener {
            dismiss()
        }

        if (!TextUtils.isEmpty(url)) {
            // update state to idle text
            binding.downloadButton.setCurrentText(KlCore.getAppContext().getString(R.string.setup_upgrade_now))
            // on click listener
            binding.downloadButton.setOnClickListener {
                // Each click calls download again, and nothing here disables the button while a
                // download runs.
                AppUpgradeManager.getInstance().download(url, this)
            }
        }
    }
}
