/*
 * Bundles three captured values and a selector into one single-argument function that many call
 * sites share. Most branches cast the captured values and the argument and forward them to a
 * static helper. A few branches keep their logic inline: a long-press timeout report, clickable
 * terms and privacy annotations, lifecycle observer registration, a gender selection update, and a
 * header lookup for outgoing HTTP content. The casts in each branch form the contract: if a caller
 * stores the wrong kinds for a selector, invoke fails with ClassCastException, not construction.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import com.obvivan.agent.compose.login.`PhoneLoginScreenKt$PhoneLoginScreen$lambda$8$lambda$7$$inlined$onDispose$1`
import com.obvivan.agent.compose.main.`MainScreenKt$MainScreen$lambda$5$lambda$4$$inlined$onDispose$1`
import com.obvivan.agent.compose.main.viewmodel.MainIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import io.ktor.http.content.OutgoingContent
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

/** Runs one of many single-argument callbacks, chosen by [a]. */
class m(
  @JvmField val b: Any?,
  @JvmField val c: Any?,
  @JvmField val a: Int,
  @JvmField val d: Any?,
) : (Any?) -> Any? {
  /**
   * Binds the header-lookup branch. The content goes to b, the single-value lookup to c and the
   * multi-value lookup to d, and the selector is fixed at 17, so invoke resolves header names.
   */
  constructor(
    owner: OutgoingContent,
    target: (String) -> String?,
    handler: (String) -> List<String>?,
  ) : this(owner, target, 17, handler)

  override fun invoke(value: Any?): Any? {
    // Selectors 0 through 17 each have their own branch. Any other value, including a negative
    // one, reaches the PreviewAnimationClock call.
    return when (a) {
      0 ->
        BasicTooltipKt.c(
            b as String,
            c as CoroutineScope,
            d as BasicTooltipState,
            value as SemanticsPropertyReceiver)
      1 ->
        LazyStaggeredGridMeasureKt.c(
            b as List<*>,
            c as LazyStaggeredGridMeasureContext,
            d as LazyLayoutMeasureScope,
            value as Placeable.PlacementScope)
      2 ->
        LazyStaggeredGridMeasureKt.a(
            b as LazyStaggeredGridMeasureContext,
            c as ArrayList<*>,
            d as LazyLayoutMeasureScope,
            value as Placeable.PlacementScope)
      3 ->
        TextFieldSelectionState.k(
            b as Function0<Unit>,
            c as TextFieldSelectionState,
            d as Function0<Unit>,
            value as Offset)
      4 ->
        TextFieldSelectionState.a(
            b as Ref.LongRef,
            c as TextFieldSelectionState,
            d as Ref.LongRef,
            value as Offset)
      5 ->
        TextFieldSelectionState_androidKt.b(
            b as TextFieldSelectionState,
            c as CoroutineScope,
            d as Context,
            value as TextContextMenuBuilderScope)
      6 ->
        Transformations.e(
            b as Function1<*, *>,
            c as Ref.ObjectRef<*>,
            d as MediatorLiveData<*>,
            value)
      7 ->
        LifecycleEffectKt.c(
            b as LifecycleOwner,
            c as Lifecycle.Event,
            d as State<*>,
            value as DisposableEffectScope)
      8 ->
        LifecycleEffectKt.e(
            b as LifecycleOwner,
            c as LifecycleStartStopEffectScope,
            d as Function1<*, *>,
            value as DisposableEffectScope)
      9 ->
        LifecycleEffectKt.s(
            b as LifecycleOwner,
            c as LifecycleResumePauseEffectScope,
            d as Function1<*, *>,
            value as DisposableEffectScope)
      10 ->
        Navigator.b(b as Navigator<*>, c as NavOptions, d as Navigator.Extras, value as NavBackStackEntry)
      11 ->
        FragmentNavigator.e(b as FragmentNavigator, c as Fragment, d as NavBackStackEntry, value as LifecycleOwner)
      12 -> {
        // Reports the long-press timeout when the condition holds.
        if ((b as Function0<*>).invoke() as Boolean) {
          // The argument is ignored here. The timeout is read from the pointer scope's view
          // configuration each time this branch runs, and the result is Unit whether or not the
          // callback ran.
          val timeout = (d as PointerInputScope).viewConfiguration.longPressTimeoutMillis
          (c as Function1<Any?, *>).invoke(timeout)
        }
        Unit
      }
      13 -> {
        // Runs the callback for the annotation found at the clicked offset.
        val intValue = value as Int
        val string = b as AnnotatedString
        // The query range starts and ends at the clicked offset, so only annotations touching that
        // offset match. The two tags are checked independently, so an offset inside both a terms
        // and a privacy annotation runs both callbacks.
        if (string.getStringAnnotations("user_terms", intValue, intValue).firstOrNull() != null) {
          (c as Function0<*>).invoke()
        }
        if (string.getStringAnnotations("privacy_policy", intValue, intValue).firstOrNull() != null) {
          (d as Function0<*>).invoke()
        }
        Unit
      }
      14 -> {
        // Builds an observer with selector 3 over the focus requester and the function reference,
        // registers it on the owner's lifecycle, and returns the onDispose result built from that
        // same owner and observer. The argument is ignored.
        val observer = androidx.lifecycle.compose.d(3, c as FocusRequester, d as KFunction<*>)
        val owner = b as LifecycleOwner
        owner.lifecycle.addObserver(observer)
        `PhoneLoginScreenKt$PhoneLoginScreen$lambda$8$lambda$7$$inlined$onDispose$1`(owner, observer)
      }
      15 -> {
        // Same shape as selector 14, but the observer is built with selector 4 over the MainIntent
        // instead of a focus requester.
        val observer = androidx.lifecycle.compose.d(4, c as MainIntent, d as KFunction<*>)
        val owner = b as LifecycleOwner
        owner.lifecycle.addObserver(observer)
        `MainScreenKt$MainScreen$lambda$5$lambda$4$$inlined$onDispose$1`(owner, observer)
      }
      16 -> {
        // Order matters here. The selection state is written before GenderSet is emitted with the
        // same value, so a handler of the event already sees the new gender. The boolean state is
        // cleared last.
        val type = value as SettingsProfileGenderType
        (b as SettingsIntent).selectedGender.value = type
        (c as Function1<SettingsEvents, *>).invoke(SettingsEvents.GenderSet(type))
        (d as MutableState<Boolean>).value = false
        Unit
      }
      17 -> {
        // Resolves a header value of the outgoing content, falling back to the given lookups.
        val s = value as String
        // Name matching uses a case-sensitive equals, so "content-length" skips this branch and is
        // looked up as an ordinary header.
        val equals = s == "Content-Length"
        val content = b as OutgoingContent
        if (equals) {
          // Content-Length and Content-Type come only from the content's own properties and give
          // an empty string when absent. For example, a 512-byte body gives "512".
          content.contentLength?.toString() ?: ""
        } else if (s != "Content-Type") {
          if (s == "User-Agent") {
            // User-Agent tries the content headers first, then lookup c, and finally the literal
            // "ktor-client".
            content.headers["User-Agent"]
                ?: (c as (String) -> String?).invoke("User-Agent")
                ?: "ktor-client"
          } else {
            // Other names take every value from the content headers, else from lookup d, else
            // none. The values are joined with semicolons, so "a" and "b" give "a;b" and a missing
            // header gives an empty string.
            val list = content.headers.getAll(s)
                ?: (d as (String) -> List<String>?).invoke(s)
                ?: emptyList()
            list.joinToString(";")
          }
        } else {
          content.contentType?.toString() ?: ""
        }
      }
      else ->
        PreviewAnimationClock.i(
            b as Transition<*>,
            c as Function0<*>,
            d as PreviewAnimationClock,
            value)
    }
  }
}
