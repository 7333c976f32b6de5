/*
 * Maps a fixed integer index to one of several two-argument bodies, so a single class can serve as
 * many different lambdas. Indices 0 to 18 take a SaverScope in p1 and a value in p2, and pass both
 * to the save routine for that value's type. Indices 19 and up build objects for dependency
 * injection, reading dependencies from a Koin Scope in p1 or parameters from a ParametersHolder in
 * p2. Each branch casts its arguments without checking, so arguments of the wrong type for an
 * index throw ClassCastException.
 */
package androidx.compose.ui.text

import androidx.compose.material.FractionalThreshold
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

import com.obvivan.agent.capacity.websocket.debug.AgentWebsocketSnapshot
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.manager.ChatTaskExecTimeManager
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.clarify.repo.ChatClarifyRepo
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchIntent
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchSettingViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchViewModel
import com.obvivan.agent.compose.deepresearch.viewmodel.DeepResearchVoiceInputViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel
import com.obvivan.agent.manager.AudioRecorderManager

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Two-argument function whose body is chosen by [lambdaIndex]: text savers
 * and Koin definitions.
 */
class SaverAndDiDefinitionFunction(
    val lambdaIndex: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The index is set at construction, so every call on one instance runs the same branch. Any
     * index not matched below, including 29 and negatives, falls through to the last branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (lambdaIndex) {
            0 -> {
                // Saver branches return whatever the routine returns for p2, and pass the
                // SaverScope in p1 through unchanged.
                return c(p1 as SaverScope, p2 as List<*>)
            }

            1 -> {
                return E(p1 as SaverScope, p2 as TextRange)
            }

            2 -> {
                return k(p1 as SaverScope, p2 as Shadow)
            }

            3 -> {
                // Index 16 also calls a member named b; the argument type, TextUnit here and
                // LineBreak there, decides which overload runs.
                return b(p1 as SaverScope, p2 as TextUnit)
            }

            4 -> {
                return j(p1 as SaverScope, p2 as Offset)
            }

            5 -> {
                return O(p1 as SaverScope, p2 as LocaleList)
            }

            6 -> {
                return a(p1 as SaverScope, p2 as Locale)
            }

            7 -> {
                return w(p1 as SaverScope, p2 as LineHeightStyle)
            }

            8 -> {
                return u(
                    p1 as SaverScope,
                    p2 as AnnotatedString.Range<*>,
                )
            }

            9 -> {
                return P(
                    p1 as SaverScope,
                    p2 as LinkAnnotation.Clickable,
                )
            }

            10 -> {
                return D(p1 as SaverScope, p2 as VerbatimTtsAnnotation)
            }

            11 -> {
                return e(
                    p1 as SaverScope,
                    p2 as UrlAnnotation,
                )
            }

            12 -> {
                return n(p1 as SaverScope, p2 as ParagraphStyle)
            }

            13 -> {
                return G(p1 as SaverScope, p2 as SpanStyle)
            }

            14 -> {
                return L(p1 as SaverScope, p2 as TextLinkStyles)
            }

            15 -> {
                return d(p1 as SaverScope, p2 as PlatformParagraphStyle)
            }

            16 -> {
                return b(p1 as SaverScope, p2 as LineBreak)
            }

            17 -> {
                return f(p1 as SaverScope, p2 as TextMotion)
            }

            18 -> {
                return TextFieldValue.a(
                    p1 as SaverScope,
                    p2 as TextFieldValue,
                )
            }

            19 -> {
                // Calling get with a null qualifier and null parameters resolves the unqualified
                // definition of each class. It fails if the scope has no such definition.
                val scope = p1 as Scope
                return ChatTaskRepo(
                    scope.get(TaskStateProcessRepo::class, null, null),
                    scope.get(ChatTaskExecTimeManager::class, null, null),
                )
            }

            20 -> {
                return ChatClarifyRepo()
            }

            21 -> {
                val scope = p1 as Scope
                return ChatClarifyViewModel(
                    scope.get(ChatTaskRepo::class, null, null),
                    scope.get(TaskStateProcessRepo::class, null, null),
                    scope.get(ChatClarifyRepo::class, null, null),
                )
            }

            22 -> {
                // Ignores p1 and joins two message fields with an underscore: conversationId "c1"
                // and messageId value 7 give "c1_7". Two messages with the same pair get the same
                // key.
                val message = p2 as ChatMessage
                return "${message.conversationId}_${message.messageId.value}"
            }

            23 -> {
                // Ignores both arguments and returns a new threshold of 0.2 on every call.
                return FractionalThreshold(0.2f)
            }

            24 -> {
                val holder = p2 as ParametersHolder
                // Destructuring reads the holder's first three parameters in order. The holder
                // must carry at least three, and each must be a String.
                val (first: String, second: String, third: String) = holder
                return DeepResearchViewModel(first, second, third)
            }

            25 -> {
                return DeepResearchSettingViewModel()
            }

            26 -> {
                val scope = p1 as Scope
                return DeepResearchVoiceInputViewModel(scope.get(AudioRecorderManager::class, null, null))
            }

            27 -> {
                return DeepResearchIntent()
            }

            28 -> {
                val scope = p1 as Scope
                return DeveloperViewModel(
                    scope.get(GlobalNavController::class, null, null),
                    scope.get(AgentWebsocketSnapshot::class, null, null),
                )
            }

            else -> {
                // Fallback for every unmatched index. Like index 28, it resolves
                // GlobalNavController from the scope.
                val scope = p1 as Scope
                return DeveloperMarkdownViewModel(scope.get(GlobalNavController::class, null, null))
            }
        }
    }
}
