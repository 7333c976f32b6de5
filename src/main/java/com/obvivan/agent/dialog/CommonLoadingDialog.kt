package com.obvivan.agent.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.obvivan.agent.R
import com.obvivan.agent.databinding.DialogLoadingCommonBinding

/**
 * A common loading dialog that can show a loading view and a message text view.
 *
 * Import the package with the following to get started:
 * ```
 * import com.obvivan.agent.dialog.CommonLoadingDialog
 * ```
 *
 * @constructor
 * Creates an instance of [CommonLoadingDialog].
 */
class CommonLoadingDialog protected constructor(context: Context) : Dialog(context) {
    // 定义一个 lateinit 变量，用于存储绑定类的实例
    lateinit var loadingBinding: DialogLoadingCommonBinding

    /**
     * 当 Dialog 第一次被创建时调用。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 解析视图并检查必需的子视图，缺少时抛出异常
        val view = layoutInflater.inflate(R.layout.dialog_loading_common, null, false)
        // missingId is moved forward before each lookup, so the exception names the first required
        // view that is absent.
        var missingId = R.id.loading_image
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.loading_image) != null) {
            missingId = R.id.message_text
            val messageText = ViewBindings.findChildViewById<TextView>(view, R.id.message_text)
            if (messageText != null) {
                // The cast throws ClassCastException if the inflated root is not a
                // ConstraintLayout.
                loadingBinding = DialogLoadingCommonBinding(view as ConstraintLayout, messageText)
                setContentView(loadingBinding.root)

                // 设置 Dialog 的窗口属性，以适应屏幕大小
                window?.let { win ->
                    win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT)
                    // 设置 Dialog 的显示位置为屏幕中心
                    win.setGravity(Gravity.CENTER)
                    // 设置窗口的背景为透明
                    win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // 清除窗口的变暗标志
                    win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }

                // 设置 Dialog 的属性，使其点击外部不能取消
                setCanceledOnTouchOutside(false)

                // 清除消息文本视图中的文本
                loadingBinding.messageText.text = null
                // Returning here skips the throw below, which only runs when a lookup above found
                // nothing.
                return
            }
        }
        // Resolves the numeric ID to its resource name so the error message is readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
