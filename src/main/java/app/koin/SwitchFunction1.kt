/*
 * Packs many unrelated single-argument callbacks into one Function1 type: the integer tag picks
 * which branch invoke runs, and payload and extra hold the two captured values that branch casts
 * back to concrete types. A caller must pair each tag with a payload, an extra and an argument of
 * the types that branch expects; a mismatch is not caught when the object is built and shows up
 * only as a ClassCastException inside invoke. The branches cover several kinds of work: screen
 * callbacks (focus and keyboard, navigation, an overlay drawing, bridge-to-event routing, WebView
 * loading, lazy list item registration, input mode and voice state), HTTP request setup,
 * forwarding to library static helpers, and formatting one header parameter. Any tag outside 0 to
 * 28 runs the notice-list branch, and no state is kept between calls beyond the three immutable
 * fields.
 */
package app.koin

import android.os.Parcel
import android.webkit.WebView

import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.selection.h
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHostKt

import com.obvivan.agent.capacity.env.AgentEnv
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.hybrid.error.AgentNetError
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.RecommendTaskItems2
import com.obvivan.agent.compose.chat2.RecommendTaskItems3
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.VoiceInputState
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputEvents
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.clarify.ChatClarifyItems2
import com.obvivan.agent.compose.clarify.ChatClarifyItems3
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyIntent
import com.obvivan.agent.compose.deepresearch.bridge.BridgeApi
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchEvent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputEvent
import com.obvivan.agent.compose.deepresearch.model.DeepResearchUrlInfo
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.login.VerifyCodeOnDispose1
import com.obvivan.agent.compose.notice.NoticeItems2
import com.obvivan.agent.compose.notice.NoticeItems3
import com.obvivan.agent.compose.notice.viewmodel.NoticeIntent

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestKt
import io.ktor.http.CodecsKt
import io.ktor.http.HeaderValueParam
import io.ktor.http.HeaderValueWithParametersKt
import io.ktor.http.auth.HeaderValueEncoding

import kotlin.reflect.KFunction

import kotlinx.coroutines.CoroutineScope

/**
 * Shared single-argument function whose body is selected by [tag];
 * [payload] and [extra] carry the captured values of that body.
 */
class SwitchFunction1(
    @JvmField
    val tag: Int,
    @JvmField
    val payload: Any?,
    @JvmField
    val extra: Any?,
) : Function1<Any?, Any?> {
    /**
     * Casts such as MutableState<Boolean> and function types cannot be checked at runtime, which
     * is why the warning is suppressed. The expected type of value also depends on the tag, and
     * every branch returns something, Unit where it only has side effects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Each branch casts only the fields it uses, so a field that a tag never reads may hold
        // anything; for example, tag 25 casts extra only for voice and meeting calls.
        when (this.tag) {
            // Tag 28 ignores value. The FocusRequester is read from the State at call time, so
            // whichever requester the State holds when the callback fires is the one that gets
            // focus.
            28 -> {
                ((this.payload as State<*>).value as FocusRequester).requestFocus();
                // The controller is nullable. When it is null, focus is still requested, showing
                // the keyboard is skipped, and VerifyCodeOnDispose1 is built with null.
                val localSoftwareKeyboardController = this.extra as SoftwareKeyboardController?;
                if (localSoftwareKeyboardController != null) {
                    localSoftwareKeyboardController.show();
                }

                // The returned object keeps the same controller instance that was just shown, so a
                // later step can reach that keyboard.
                return VerifyCodeOnDispose1(localSoftwareKeyboardController);
            }

            // Tag 27 forwards the captured view model, the captured string and the response passed
            // in as value to the view model's static helper, and returns whatever that helper
            // returns.
            27 -> {
                return InspirationCenterViewModel.navigateToWaitingOrChat(
                    this.payload as InspirationCenterViewModel,
                    this.extra as String,
                    value as AgentBaseResponse,
                );
            }

            // Tag 26 draws into the DrawScope passed as value, in layers: scrim, cleared hole,
            // dashed border, then a dashed connector.
            26 -> {
                with(value as DrawScope) {
                    // The scrim is painted first so that the Clear blend below has pixels to
                    // erase; reversing the order would leave the hole covered.
                    drawRect(color = Color.Black.copy(alpha = 0.4f));
                    // The payload rect marks the hole in pixels; for example, left 10, top 20,
                    // right 110 and bottom 70 give a topLeft of (10, 20) and a size of 100 by 50.
                    val rect = this@SwitchFunction1.payload as Rect;
                    val offset = Offset(rect.left, rect.top);
                    val holeSize = Size(rect.right - rect.left, rect.bottom - rect.top);
                    // The hole uses 12dp corners while the border uses 16dp ones, so the two
                    // outlines need not coincide.
                    val holeRadius = 12.dp.toPx();
                    // With BlendMode.Clear the given color does not matter, because the scrim
                    // under the rounded rectangle is erased and the content beneath shows through.
                    drawRoundRect(
                        color = Color.Transparent,
                        topLeft = offset,
                        size = holeSize,
                        cornerRadius = CornerRadius(holeRadius, holeRadius),
                        blendMode = BlendMode.Clear,
                    );
                    val borderColor: Color = Color.White;
                    // The border, and the connector's vertical position, come from the Rect in the
                    // extra State, which is read at draw time. They can therefore differ from the
                    // hole drawn from payload.
                    val state = this@SwitchFunction1.extra as State<*>;
                    val topLeft: Offset = (state.value as Rect).topLeft;
                    val size: Size = (state.value as Rect).size;
                    val borderRadius = 16.dp.toPx();
                    // The border is a 1dp stroke with dashes of 4dp on and 4dp off, starting at
                    // phase 0.
                    drawRoundRect(
                        color = borderColor,
                        topLeft = topLeft,
                        size = size,
                        cornerRadius = CornerRadius(borderRadius, borderRadius),
                        style = Stroke(
                            width = 1.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(4.dp.toPx(), 4.dp.toPx()),
                                0.0f
                            )
                        ),
                    );
                    // Dashed connector going down from the bottom of the highlighted area
                    val tipX: Float = rect.center.x;
                    // The connector takes its x from the centre of the payload rect but its y from
                    // the bottom of the State rect, so it hangs from the border rather than from
                    // the hole.
                    val tipY: Float = (state.value as Rect).bottom;
                    val lineStart = Offset(tipX, tipY);
                    val tipX2: Float = rect.center.x;
                    val tipY2: Float = (state.value as Rect).bottom;
                    // The line ends 40dp below its start. At density 2, 40dp is 80px, so a State
                    // bottom of 70 draws from y 70 to y 150.
                    val f: Float = 40.dp.toPx() + tipY2;
                    val lineEnd = Offset(tipX2, f);
                    drawLine(
                        color = Color.White,
                        start = lineStart,
                        end = lineEnd,
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
                    );
                }
                // Only side effects are wanted from the drawing lambda, so the branch returns
                // Unit.
                return Unit;
            }

            // Tag 25 turns a BridgeApi call into an event. Token expiry, closing the page, account
            // suspension, blob download and the points page go to the payload handler; microphone
            // and meeting calls go to the extra handler.
            25 -> {
                val bridgeApi: BridgeApi = value as BridgeApi;
                val isTokenExpired = bridgeApi == BridgeApi.RefreshTokenExpires;
                val eventHandler = this.payload as (DeepResearchEvent) -> Unit;
                if (isTokenExpired) {
                    eventHandler.invoke(DeepResearchEvent.RefreshTokenExpires);
                } else if (bridgeApi == BridgeApi.CloseWebView) {
                    eventHandler.invoke(DeepResearchEvent.FinishPage);
                } else if (bridgeApi is BridgeApi.AccountSuspension) {
                    // The suspension code and content are copied unchanged into the event.
                    val code = bridgeApi.code;
                    val content = bridgeApi.content;
                    eventHandler.invoke(DeepResearchEvent.AccountSuspension(code, content));
                } else if (bridgeApi is BridgeApi.DownloadBlobFile) {
                    eventHandler.invoke(DeepResearchEvent.DownloadBlobFile(bridgeApi.blobInfo));
                } else if (bridgeApi == BridgeApi.OpenMyPointsPage) {
                    eventHandler.invoke(DeepResearchEvent.OpenMyPointsPage);
                } else {
                    // Extra is cast only when this point is reached, so screens that never send
                    // voice or meeting calls can leave it unset.
                    val voiceEventHandler = this.extra as (DeepResearchVoiceInputEvent) -> Unit;
                    if (bridgeApi is BridgeApi.EnsureMicrophonePermission) {
                        voiceEventHandler.invoke(DeepResearchVoiceInputEvent.EnsureMicrophonePermission(bridgeApi.request));
                    } else if (bridgeApi is BridgeApi.StartMeeting) {
                        voiceEventHandler.invoke(
                            DeepResearchVoiceInputEvent.StartMeeting(
                                bridgeApi.request
                            )
                        );
                    } else if (bridgeApi is BridgeApi.EndMeeting) {
                        voiceEventHandler.invoke(
                            DeepResearchVoiceInputEvent.EndMeeting(
                                bridgeApi.request
                            )
                        );
                    } else if (bridgeApi is BridgeApi.PauseMeeting) {
                        voiceEventHandler.invoke(
                            DeepResearchVoiceInputEvent.PauseMeeting(
                                bridgeApi.request
                            )
                        );
                    } else {
                        // Any BridgeApi not matched by one of the checks above ends in
                        // NoWhenBranchMatchedException, so a new subtype needs its own branch
                        // here.
                        if (bridgeApi !is BridgeApi.ResumeMeeting) {
                            throw NoWhenBranchMatchedException();
                        }

                        voiceEventHandler.invoke(
                            DeepResearchVoiceInputEvent.ResumeMeeting(
                                bridgeApi.request
                            )
                        );
                    }
                }

                return Unit;
            }

            // Tag 24 ignores value. It logs the current URL info, then loads its url into the
            // WebView held in extra.
            24 -> {
                val intent = this.payload as DeepResearchIntent;
                VLOG.log(
                    "DeepResearchWebViewScreen",
                    "update()-->url:" + intent.urlInfo.value,
                    true
                );
                // The MutableState may still hold null before a WebView exists; in that case only
                // the log line is written and nothing is loaded.
                val webView: WebView? = (this.extra as MutableState<*>).value as WebView?;
                if (webView != null) {
                    // The URL info is read from the intent's state again here, so the load uses
                    // whatever value that state holds at this moment.
                    webView.loadUrl((intent.urlInfo.value as DeepResearchUrlInfo).url);
                }

                return Unit;
            }

            // Tag 23 registers the clarify items on the LazyListScope passed as value.
            23 -> {
                val scope = value as LazyListScope;
                // The current clarify message and its clarify list are both read from state at
                // call time. A list of 3 entries yields item slots 0, 1 and 2.
                val clarifyList: List<ClarifyData> =
                    (((this.payload as ClarifyIntent).currentClarifyMessage.value as TaskClarifyMessage).clarify
                        .value) as List<ClarifyData>;
                val size = clarifyList.size;
                val contentType = ChatClarifyItems2(clarifyList);
                val function = this.extra as KFunction<*>;
                // The key is null, so items are identified by their position. ChatClarifyItems2
                // supplies the content type, and the composable lambda instance is created with a
                // fixed key and tracking turned on. The same key and flag appear in tag 22 and in
                // the default branch.
                scope.items(
                    size,
                    null,
                    contentType,
                    ComposableLambdaKt.composableLambdaInstance(
                        2039820996,
                        true, ChatClarifyItems3(
                            clarifyList,
                            function
                        )
                    ) as (@Composable LazyItemScope.(Int) -> Unit)
                )
                return Unit;
            }

            // Tag 22 follows the same pattern as tag 23, but the list comes straight from payload
            // and the item callback is a plain Function1 taken from extra.
            22 -> {
                val scope = value as LazyListScope;
                val taskList: List<*> = this.payload as List<*>;
                val size = taskList.size;
                val contentType = RecommendTaskItems2(taskList);
                val function = this.extra as Function1<Any?, Unit>;
                scope.items(
                    size,
                    null,
                    contentType,
                    ComposableLambdaKt.composableLambdaInstance(
                        2039820996,
                        true,
                        RecommendTaskItems3(taskList, function)
                    ) as (@Composable LazyItemScope.(Int) -> Unit)
                )
                return Unit;
            }

            // Tag 21 hides the software keyboard before sending SwitchInputMode with the mode
            // passed as value. When no controller is present, only the event is sent.
            21 -> {
                val mode = value as ChatInputMode;
                val keyboardController: SoftwareKeyboardController? = this.payload as SoftwareKeyboardController?;
                if (keyboardController != null) {
                    keyboardController.hide();
                }

                (this.extra as (ChatEvents) -> Unit).invoke(ChatEvents.SwitchInputMode(mode));
                return Unit;
            }

            // Tag 20 expects value to be a Long, which is wrapped into the Finished state.
            20 -> {
                val longValue = value as Long;
                val voiceState: VoiceInputState = (this.payload as ChatIntent).voiceInputState.value as VoiceInputState;
                // If the state is already Finished, no event is sent, so a second call cannot
                // replace the Finished value that was recorded first.
                if (voiceState !is VoiceInputState.Finished) {
                    (this.extra as (ChatVoiceInputEvents) -> Unit)
                        .invoke(
                            ChatVoiceInputEvents.VoiceInputStateChanged(
                                VoiceInputState.Finished(
                                    longValue
                                )
                            )
                        );
                }

                return Unit;
            }

            // Tag 19 prepares the HttpRequestBuilder passed as value, reading the current
            // environment at call time.
            19 -> {
                val requestBuilder = value as HttpRequestBuilder;
                val env = AgentEnvConfig.currentEnv.value as AgentEnv;
                // The URL is plain concatenation with no separators added: baseUrl B, socketPath
                // S, payload P and extra E give BSPE. Any slashes or query marks must already be
                // part of those strings.
                HttpRequestKt.b(
                    requestBuilder,
                    h.p(env.baseUrl + env.socketPath).append(this.payload as String).append(this.extra as String).toString()
                )
                // This call receives the request's headers after the URL step.
                com.huawei.hms.adapter.a_2.w(requestBuilder.headers, "\$this\$headers")
                return Unit;
            }

            // Tag 18 logs the network error, then sets both captured flags to true. Nothing in
            // this branch resets them.
            18 -> {
                val error: AgentNetError = value as AgentNetError;
                VLOG.log("AgentWebView", "net error:${error}", true);
                (this.payload as MutableState<Boolean>).value = true;
                (this.extra as MutableState<Boolean>).value = true;
                return Unit;
            }

            // Tags 17 down to 1 forward to static helpers of the Compose and navigation libraries,
            // passing payload, extra and value in that order and returning the helper's result
            // unchanged.
            17 -> {
                return NavHostKt.x(
                    this.payload as NavHostController,
                    this.extra as LifecycleOwner,
                    value as DisposableEffectScope
                )
            }

            16 -> {
                return NavHostKt.r(
                    this.payload as State<*>,
                    this.extra as ComposeNavigator,
                    value as DisposableEffectScope
                )
            }

            15 -> {
                return NavController.c(
                    this.payload as NavDestination,
                    this.extra as NavController,
                    value as NavOptionsBuilder
                )
            }

            14 -> {
                return EditProcessor.a(
                    this.payload as EditCommand,
                    this.extra as EditProcessor,
                    value as EditCommand
                );
            }

            13 -> {
                return TypefaceRequestCache.a(
                    this.payload as TypefaceRequestCache,
                    this.extra as TypefaceRequest,
                    value as TypefaceResult
                )
            }

            12 -> {
                return FontFamilyResolverImpl.a(
                    this.payload as FontFamilyResolverImpl,
                    this.extra as TypefaceRequest,
                    value as Function1<*, *>
                )
            }

            11 -> {
                return `SnapshotStateList$Companion$CREATOR$1`.a(
                    this.payload as Parcel,
                    this.extra as ClassLoader,
                    value as Int
                )
            }

            // Tags 10 and 9 pass value through without a cast, so any type reaches the helper.
            10 -> {
                return Operations.a(this.payload as Operations, this.extra as String, value)
            }

            9 -> {
                return Recomposer.b(
                    this.payload as ControlledComposition,
                    this.extra as MutableScatterSet<*>,
                    value
                )
            }

            8 -> {
                return Recomposer.c(
                    this.payload as Recomposer,
                    this.extra as Throwable,
                    value as Throwable
                )
            }

            7 -> {
                return ContextMenuArea_androidKt.d(
                    this.payload as Function0<*>,
                    this.extra as ContextMenuState,
                    value as Offset
                )
            }

            6 -> {
                return TransitionKt.e(
                    this.payload as Transition<*>,
                    this.extra as Transition<*>.TransitionAnimationState<*, *>,
                    value as DisposableEffectScope
                )
            }

            5 -> {
                return TransitionKt.a(
                    this.payload as Transition<*>,
                    this.extra as Transition<*>.DeferredAnimation<*, *>,
                    value as DisposableEffectScope
                )
            }

            4 -> {
                return TransitionKt.b(
                    this.payload as Transition<*>,
                    this.extra as Transition<*>,
                    value as DisposableEffectScope
                )
            }

            3 -> {
                return Transition.d(
                    this.payload as CoroutineScope,
                    this.extra as Transition<*>,
                    value as DisposableEffectScope
                )
            }

            2 -> {
                return SuspendAnimationKt.f(
                    this.payload as Function2<*, *, *>,
                    this.extra as TwoWayConverter<*, *>,
                    value as AnimationScope<*, *>
                )
            }

            1 -> {
                return InfiniteTransitionKt.a(
                    this.payload as InfiniteTransition,
                    this.extra as InfiniteTransition.TransitionAnimationState<*, *>,
                    value as DisposableEffectScope
                )
            }

            // Tag 0 formats one header parameter as its name, an equals sign, and a value chosen
            // by the encoding held in extra.
            0 -> {
                val param: HeaderValueParam = value as HeaderValueParam;
                val builder: java.lang.StringBuilder = java.lang.StringBuilder().append(param.name).append('=');
                // The branch is selected by the enum's ordinal rather than by its constant, so
                // reordering HeaderValueEncoding would change which branch runs.
                val ordinal = (this.extra as HeaderValueEncoding).ordinal;
                var paramValue: String = param.value;
                when (ordinal) {
                    0 -> {
                        // quote only when the value needs it
                        if (HeaderValueWithParametersKt.a(paramValue)) {
                            paramValue = HeaderValueWithParametersKt.b(paramValue);
                        }
                    }
                    // Ordinal 1 always applies HeaderValueWithParametersKt.b. Ordinal 0 applies it
                    // only when HeaderValueWithParametersKt.a returns true for the value.
                    1 -> paramValue = HeaderValueWithParametersKt.b(paramValue);
                    // Ordinal 2 passes the value through CodecsKt.e with false. Any ordinal other
                    // than 0, 1 or 2 throws NoWhenBranchMatchedException.
                    2 -> paramValue = CodecsKt.e(paramValue, false);
                    else -> throw NoWhenBranchMatchedException();
                }

                // For a parameter named charset, the result is charset= followed by the value as
                // it stands after the branch above.
                return builder.append(paramValue).toString();
            }

            else -> {
                // The default branch runs for every tag not listed above, negative ones included.
                // It registers the notice list from the NoticeIntent in the same way tag 23
                // registers clarify items.
                val scope = value as LazyListScope;
                val noticeList: List<*> = (this.payload as NoticeIntent).noticeList;
                val size = noticeList.size;
                val contentType = NoticeItems2(noticeList);
                // Extra is cast to KFunction here, as in tag 23, and is passed together with the
                // list into NoticeItems3 for rendering each item.
                val function = this.extra as KFunction<*>;
                scope.items(
                    size,
                    null,
                    contentType,
                    ComposableLambdaKt.composableLambdaInstance(
                        2039820996,
                        true, NoticeItems3(
                            noticeList,
                            function
                        )
                    ) as (@Composable LazyItemScope.(Int) -> Unit)
                )
                return Unit;
            }
        }
    }
}
