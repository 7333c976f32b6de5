/*
 * Builds Koin definition instances from one integer-keyed switch, so a single class can act as the
 * factory body for many definitions. Each instance carries a fixed index, and when it is invoked
 * as a Function2 with the requesting scope and the caller's parameters, it constructs the object
 * for that index. Entries that need collaborators pull them back out of the same scope, so those
 * types must be resolvable there when the entry is built. A few view models also read positional
 * String parameters supplied at injection time.
 */
package app.koin.definitions

import com.obvivan.agent.capacity.chathistory.ChatHistoryPresenter
import com.obvivan.agent.capacity.chathistory.ChatHistoryService
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryWebSearchRepo
import com.obvivan.agent.capacity.markdown.flavour.AgentFlavourDescriptor
import com.obvivan.agent.capacity.vm.ali.AliVmManager
import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import com.obvivan.agent.capacity.websocket.debug.AgentWebsocketSnapshot
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.api.ChatRecommendApiPresenter
import com.obvivan.agent.compose.chat2.api.ChatScreenApiPresenter
import com.obvivan.agent.compose.chat2.api.ChatSettingApiPresenter
import com.obvivan.agent.compose.chat2.manager.ChatTaskExecTimeManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.repo.ChatUiConfigRepo
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryViewmodel
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputViewModel
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel
import com.obvivan.agent.manager.AudioRecorderManager
import org.koin.androidx.fragment.android.KoinFragmentFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition body shared by several modules; [index] selects which instance is created.
 */
class KoinDefinitionDispatcher(
    val index: Int
) : Function2<Scope, ParametersHolder, Any?> {
    /**
     * The return type is Any? so that one signature covers every index, yet every branch shown
     * calls a constructor and so never yields null.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        // Any index outside 0 to 28, negatives included, falls through to the else branch and
        // produces a ChatRecommendApiPresenter.
        return when (index) {
        0 -> ChatHistoryPresenter()
        // Dependencies are resolved with a null qualifier and null parameters, which means the
        // unqualified ChatHistoryPresenter binding of the calling scope; Koin throws if no such
        // binding exists.
        1 -> ChatHistoryService(
                    scope.get<ChatHistoryPresenter>(
                        null,
                        null
                    )
                )
        2 -> ChatHistoryTaskRepo()
        3 -> ChatHistoryWebSearchRepo()
        4 -> KoinFragmentFactory()
        5 -> AgentFlavourDescriptor()
        6 -> AliVmManager()
        7 -> VmAdbCmdRepo()
        8 -> AgentWebsocketSnapshot()
        // Parameter 0 must be a String, and a missing or differently typed element makes elementAt
        // fail before the presenter is resolved, since arguments are evaluated left to right.
        9 -> ChatSettingViewModel(
                    parameters.elementAt<String>(
                        0,
                        String::class
                    ),
                    scope.get<ChatSettingApiPresenter>(null, null)
                )
        10 -> {
                    // Parameters are read before the injected dependencies are resolved
                    val firstParam = parameters.elementAt<String>(0, String::class)
                    // Positions 1 and 2 must also be Strings, so this entry needs at least three
                    // parameters; for example, parametersOf(a, b, c) delivers a, b and c as
                    // firstParam, secondParam and thirdParam.
                    val secondParam = parameters.elementAt<String>(1, String::class)
                    val thirdParam = parameters.elementAt<String>(2, String::class)
                    // The constructor takes the three scope-resolved collaborators first, then the
                    // three strings in their parameter order.
                    ChatCardLinksViewModel(
                        scope.get<GlobalNavController>(
                            null,
                            null
                        ),
                        scope.get<ChatWebSearchRepo>(
                            null,
                            null
                        ),
                        scope.get<ChatTaskRepo>(
                            null,
                            null
                        ),
                        firstParam,
                        secondParam,
                        thirdParam
                    )
                }
        // The websocket client receives whatever ChatRepo the scope resolves; index 19 is the
        // branch here that constructs that type.
        11 -> ChatWebsocketClient(
                    scope.get<ChatRepo>(
                        null,
                        null
                    )
                )
        // This branch and the other no-argument entries ignore both scope and parameters, so any
        // parameters passed to them go unused.
        12 -> ChatVoiceInputViewModel()
        13 -> ChatWebSearchViewModel()
        14 -> ChatTaskPolishViewModel()
        15 -> CardClarifyViewModel()
        16 -> CardInteractViewModel()
        17 -> CardTakeoverViewModel()
        18 -> CardSensitiveViewModel()
        19 -> ChatRepo()
        20 -> ChatTaskPlanViewModel()
        21 -> ChatHistoryViewmodel()
        22 -> ChatUiConfigRepo()
        // No branch in this dispatcher constructs VmDeviceRepo, so the scope must resolve it
        // through some other definition.
        23 -> TaskStateProcessRepo(
                    scope.get<VmDeviceRepo>(
                        null,
                        null
                    )
                )
        24 -> VmProcessRepo()
        25 -> ChatWebSearchRepo()
        26 -> ChatScreenApiPresenter()
        27 -> AudioRecorderManager()
        28 -> ChatTaskExecTimeManager()
        else -> ChatRecommendApiPresenter()
        }
    }
}
