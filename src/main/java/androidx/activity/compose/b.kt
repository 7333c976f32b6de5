/*
 * Dispatches one call to one of four bodies chosen by the integer [a], casting the five captured
 * values [b] to [f] and the call argument to the types that body expects. Bodies 0 to 2 pass the
 * cast values and the argument straight on to a static helper of the receiving class and return
 * its result. The fallback body builds a web view screen. It picks a preloaded or a plain web view
 * and fills a ConstraintLayout with it. It wires network-error reporting into two captured states,
 * stores the view in a third state and hands it to a captured callback before returning the
 * layout.
 */
package androidx.activity.compose

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import com.obvivan.agent.capacity.hybrid.AgentWebChromeClient
import com.obvivan.agent.capacity.hybrid.AgentWebViewClient
import com.obvivan.agent.capacity.hybrid.config.AgentWebConfig
import com.obvivan.agent.capacity.hybrid.error.AgentCommonNetErrorHandler
import com.obvivan.agent.capacity.hybrid.preload.AgentPreLoadWebView
import com.obvivan.agent.capacity.hybrid.preload.AgentWebPreLoader
import com.obvivan.agent.capacity.hybrid.ui.AgentBaseWebView
import com.obvivan.agent.capacity.hybrid.ui.AgentCommonWebView
import com.obvivan.agent.capacity.hybrid.ui.NetErrorPageStateHandler
import kotlin.jvm.internal.Ref

/**
 * Shared one-argument function body: [a] selects the body, [b] to [f] hold
 * the captured values it works on.
 */
class b(
	@JvmField val b: Any?,
	@JvmField val c: Any?,
	@JvmField val d: Any?,
	@JvmField val e: Any?,
	@JvmField val f: Any?,
	@JvmField val a: Int
) : Function1<Any?, Any?> {

	/**
	 * Casts to generic types such as State of ActivityResultContract are unchecked at run time, so
	 * a wrong captured value fails only where it is later used, not at the cast.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun invoke(it: Any?): Any? {
		// Any value of [a] other than 0, 1 or 2 falls to the web view body, so only those three
		// codes reach the helpers.
		return when (a) {
			0 -> run {
				// If the caller passes anything but a DisposableEffectScope, this cast throws
				// ClassCastException; the same holds for the argument cast in bodies 1 and 2.
				it as DisposableEffectScope
				// The return inside run leaves invoke directly with the helper's result.
				return ActivityResultRegistryKt.c(
						b as ActivityResultLauncherHolder<Any?>,
						c as ActivityResultRegistry,
						d as String,
						e as ActivityResultContract<Any?, Any?>,
						f as State<ActivityResultContract<Any?, Any?>>,
						it
					)
			}
			1 -> run {
				it as LegacyTextInputMethodRequest
				return AndroidLegacyPlatformTextInputServiceAdapter.a(
						b as TextFieldValue,
						c as AndroidLegacyPlatformTextInputServiceAdapter,
						d as ImeOptions,
						e as Function1<List<EditCommand>, Unit>,
						f as Function1<ImeAction, Unit>,
						it
					)
			}
			2 -> run {
				it as NavBackStackEntry
				return NavControllerImpl.i(
						b as Ref.BooleanRef,
						c as List<NavBackStackEntry>,
						d as Ref.IntRef,
						e as NavControllerImpl,
						f as Bundle,
						it
					)
			}
			else -> run {
				// In this body the call argument is ignored, and [b] supplies the Context for both
				// the layout and the web view.
				val context = b as Context
				val layout = ConstraintLayout(context)

				val webview: AgentBaseWebView
				// With preloading on, a pooled view is taken when the preloader yields one; a null
				// result falls back to a new preload-capable view, so a web view is obtained in
				// every branch.
				if (AgentWebConfig.isPreLoadEnabled()) {
					val preloadWebView = AgentWebPreLoader.obtainWebView2(context) ?: AgentPreLoadWebView(context)
					webview = preloadWebView
				} else {
					webview = AgentCommonWebView(context)
				}

				// 添加 WebView 到布局
				val layoutParams = ConstraintLayout.LayoutParams(
					ConstraintLayout.LayoutParams.MATCH_PARENT,
					ConstraintLayout.LayoutParams.MATCH_PARENT
				).apply {
					// Anchoring start and top to the parent, together with MATCH_PARENT width and
					// height, makes the web view fill the layout.
					startToStart = ConstraintLayout.LayoutParams.PARENT_ID
					topToTop = ConstraintLayout.LayoutParams.PARENT_ID
				}
				layout.addView(
					webview,
					layoutParams
				)

				// The same two states are given to both the error handler and the page-state
				// handler, so either path updates the one pair that observers read.
				val showNetError = c as MutableState<Any?>
				val netErrorType = d as MutableState<Any?>

				// 设置底层错误处理器
				val errorHandler = AgentCommonNetErrorHandler { visible, errorType ->
					showNetError.value = visible
					netErrorType.value = errorType
				}

				(webview.webViewClient as? AgentWebViewClient)?.netErrorHandler = errorHandler

				// 注册 PageStateHandler
				webview.addPageStateHandler(NetErrorPageStateHandler(showNetError, netErrorType))

				webview.webChromeClient.let {
					if (it is AgentWebChromeClient) {
					}
				}

				// 保存 WebView
				(e as MutableState<Any?>).value = webview

				(f as Function1<Any?, Any?>).invoke(webview)
				// The layout, not the web view, is the result; callers reach the web view through
				// the state in [e] or through the callback in [f], both set just above.
				layout
			}
		}
	}
}
