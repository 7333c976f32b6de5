/*
 * Packs two unrelated callbacks into one Function1. The secondary constructors fix a at 0 or 1 and
 * store their arguments in the generic slots b through h, which invoke casts back. Mode 0 forwards
 * an AnimatedContentTransitionScope, together with the stored map, navigator, transition lambdas
 * and state, to d. Mode 1 runs when an AgentBaseWebView is handed over: it publishes the view,
 * gives the intent a weak reference to it, attaches the bridge and the page, download, URL and
 * file chooser handlers, then calls the ready callback.
 */
package androidx.navigation.compose

import android.graphics.Color
import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.obvivan.agent.capacity.hybrid.AgentWebChromeClient
import com.obvivan.agent.capacity.hybrid.AgentWebCookie
import com.obvivan.agent.capacity.hybrid.AgentWebViewClient
import com.obvivan.agent.capacity.hybrid.ui.AgentBaseWebView
import com.obvivan.agent.compose.deepresearch.DeepResearchPageStateHandler
import com.obvivan.agent.compose.deepresearch.biz.download.DeepResearchDownloadHandler
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserHandler
import com.obvivan.agent.compose.deepresearch.biz.urlhandler.DeepResearchUrlHandler
import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchBridge
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent
import java.lang.ref.WeakReference

/**
 * The meaning of each slot depends on a. For 0, f is the float map, g the navigator and h the
 * state. For 1, f is the intent, g the ready callback and h the file chooser callback. Only this
 * private constructor could pair a with mismatched slots.
 */
class g private constructor(val a: Int, val b: MutableState<Any?>, val c: Function1<Any?, Any?>, val d: Function1<Any?, Any?>, val e: Function1<Any?, Any?>, val f: Any?, val g: Any?, val h: Any?): Function1<Any?, Any?> {

    /**
     * The enter, exit and size transforms land in c, d and e, and mode 0 passes them on to d in
     * that order.
     */
    constructor(floatMap: MutableObjectFloatMap<Any?>, composeNavigator: ComposeNavigator, enterTransition: Function1<Any?, Any?>, exitTransition: Function1<Any?, Any?>, sizeTransform: Function1<Any?, Any?>, state: State<Any?>, mutableState: MutableState<Any?>): this(0, mutableState, enterTransition, exitTransition, sizeTransform, floatMap, composeNavigator, state)

    /**
     * The bridge, page-event and page-state callbacks go to c, d and e, while the intent, onReady
     * and onChooseFile fill f, g and h.
     */
    constructor(webViewState: MutableState<Any?>, intent: DeepResearchIntent, onReady: Function0<*>, onBridgeMessage: Function1<Any?, Any?>, onPageEvent: Function1<Any?, Any?>, onPageStateChange: Function1<Any?, Any?>, onChooseFile: Function2<Any?, Any?, Any?>): this(1, webViewState, onBridgeMessage, onPageEvent, onPageStateChange, intent, onReady, onChooseFile)

    override fun invoke(p0: Any?): Any? {
        when (this.a) {
            0 -> {
                val scope = p0 as AnimatedContentTransitionScope<*>
                return androidx.navigation.compose.d(f as MutableObjectFloatMap<Any?>, g as ComposeNavigator, c, d, e, h as State<Any?>, b, scope)
            }
            else -> {
                // Sets up the deep research web view: bridge, page handler, download, url and file chooser handlers.
                val view = p0 as AgentBaseWebView
                // Writing the view into the MutableState lets composition that reads b react once
                // the view exists.
                b.value = view
                // The intent keeps only a weak reference, so holding the intent does not keep a
                // discarded web view alive.
                val reference = WeakReference(view)
                val intent = f as DeepResearchIntent
                intent.pageRef = reference
                view.setBackgroundColor(Color.parseColor("#FFF7F7F7"))
                AgentWebCookie.setCommonCookie2(intent.urlInfo.value.url)
                // JavaScript in the page reaches the bridge under the name deepResearchCallNative.
                // The c callback is wrapped with the constant 10 before it is given to the bridge.
                view.addJavascriptInterface(DeepResearchBridge(androidx.compose.runtime.snapshots.b(c, 10)), "deepResearchCallNative")
                view.addPageStateHandler(DeepResearchPageStateHandler(d, view, e))
                view.downloadHandler = DeepResearchDownloadHandler(view.context.applicationContext)
                val urlHandler = DeepResearchUrlHandler(view.context.applicationContext)
                (view.webViewClient as? AgentWebViewClient)?.urlHandler = urlHandler
                val fileChooserHandler = DeepResearchFileChooserHandler(androidx.compose.runtime.snapshots.d(h as Function2<Any?, Any?, Any?>, 4))
                (view.webChromeClient as? AgentWebChromeClient)?.fileChooserHandler = fileChooserHandler
                (g as Function0<*>).invoke()
                return Unit
            }
        }
    }
}
