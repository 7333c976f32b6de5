/*
 * Packs many unrelated two-argument functions into one function class, and its integer kind picks
 * which body runs on each call. The bodies are Koin factory bodies that build view models and
 * presenters from a Scope, character accessors that take a receiver and an index, coroutine
 * context folding steps, and serializer lookups. Each branch casts its two Any? arguments to the
 * types it expects, so pairing a kind with the wrong arguments throws ClassCastException. The Koin
 * branches pull their dependencies from the passed Scope, so those dependencies must be defined
 * there. Every kind outside 0 through 28 falls to the notice view model branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di.bindings

import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchViewModel
import com.obvivan.agent.compose.inspiration.InspirationPresenter
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.invite.api.InviteCodeApiPresenter
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.viewmodel.LoginIntent
import com.obvivan.agent.compose.login.viewmodel.PhoneLoginViewModel
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel
import com.obvivan.agent.compose.login.viewmodel.VerifyCodeViewModel
import com.obvivan.agent.compose.logincollect.viewmodel.LoginCollectViewModel
import com.obvivan.agent.compose.main.api.MainPresenter
import com.obvivan.agent.compose.main.viewmodel.MainViewModel
import com.obvivan.agent.compose.newuserguide.viewmodel.NewUserGuideViewModel
import com.obvivan.agent.compose.notice.api.NoticeApiPresenter
import com.obvivan.agent.compose.notice.viewmodel.NoticeViewModel

import io.ktor.http.HttpMethod

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.c_2
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two-argument lambdas (Koin definitions, parser helpers, coroutine context folds and
 * serializer cache factories) selected by [lambdaKind].
 */
class KoinDefinitionLambda(val lambdaKind: Int) : (Any?, Any?) -> Any? {
    /**
     * The meaning of p1 and p2 depends entirely on lambdaKind. For the Koin branches, p1 is the
     * resolving Scope and p2 holds the definition parameters, which only kind 18 reads.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (lambdaKind) {
        0 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            // Branches like this ignore both scope and parameters and construct a new instance on
            // every invocation.
            DeveloperWebSearchViewModel()
        }
        1 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            DeveloperPlanViewModel()
        }
        2 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            DeveloperAgentViewModel()
        }
        3 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            LoginApiPresenter()
        }
        4 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            InviteCodeApiPresenter()
        }
        5 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            // Both dependencies are resolved by class with no qualifier. If either has no
            // definition in the scope, scope.get throws instead of passing null.
            LoginCollectViewModel(
                globalNavController = scope.get<GlobalNavController>(GlobalNavController::class, null, null),
                presenter = scope.get<LoginApiPresenter>(LoginApiPresenter::class, null, null)
            )
        }
        6 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            PhoneLoginViewModel(
                globalNavController = scope.get<GlobalNavController>(GlobalNavController::class, null, null),
                presenter = scope.get<LoginApiPresenter>(LoginApiPresenter::class, null, null)
            )
        }
        7 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            VerifyCodeViewModel()
        }
        8 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            ProfileSetViewModel()
        }
        9 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            LoginIntent()
        }
        10 -> {
            // Returns the character at index in the pair's first string, so a first value of "GET"
            // with index 1 gives 'E'. An index outside the string throws.
            val pair = p1 as Pair<String, *>
            val index = p2 as Int
            pair.first[index]
        }
        11 -> {
            // Ignores the index and checks only for a plain space, so a tab or newline gives
            // false.
            val c = p1 as Char
            val index = p2 as Int
            c == ' '
        }
        12 -> {
            val c = p1 as Char
            val index = p2 as Int
            c == ' '
        }
        13 -> {
            val sequence = p1 as CharSequence
            val index = p2 as Int
            // The same index lookup works on any CharSequence, and an out-of-range index throws.
            sequence[index]
        }
        14 -> {
            val method = p1 as HttpMethod
            val index = p2 as Int
            // Reads from the method's name string, so for HttpMethod.Post index 0 gives 'P'.
            method.value[index]
        }
        15 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            MainPresenter()
        }
        16 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            InspirationPresenter()
        }
        17 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            // Each argument is resolved by its own type, so the argument order only sets the order
            // in which the scope resolves them.
            InspirationCenterViewModel(
                presenter = scope.get<InspirationPresenter>(InspirationPresenter::class, null, null),
                globalNavController = scope.get<GlobalNavController>(GlobalNavController::class, null, null)
            )
        }
        18 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            // The start route is taken from the definition parameters before the navigation controller is resolved
            val startRoute = it.elementAt<String>(0, String::class)
            // The first definition parameter is read as a String, so callers must pass the start
            // route first when requesting this definition.
            MainViewModel(
                globalNavController = scope.get<GlobalNavController>(GlobalNavController::class, null, null),
                startRoute = startRoute
            )
        }
        19 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            NewUserGuideViewModel()
        }
        20 -> {
            val acc = p1 as String
            val element = p2 as CoroutineContext.Element
            // Folding step that joins element descriptions. From an empty accumulator, element X
            // gives "X", and then Y gives "X, Y", so no leading separator appears.
            if (acc.length == 0) element.toString() else "$acc, $element"
        }
        21 -> {
            val context = p1 as CoroutineContext
            val mutated = p2 as CoroutineContext.Element
            var element = mutated
            // Any element with the same key is removed first, so the added element replaces an
            // existing one instead of appearing twice.
            val minusKey = context.minusKey(mutated.key)
            if (minusKey == EmptyCoroutineContext) element
            else {
                // Keep the continuation interceptor last so it is found quickly
                val cd = minusKey[ContinuationInterceptor]
                // With no interceptor present, the new element is simply appended after the
                // remaining elements.
                if (cd == null) CombinedContext(minusKey, element)
                else {
                    // Worked case: context [Job, Dispatcher] plus Name. minusKey leaves [Job,
                    // Dispatcher], the dispatcher is the interceptor, and removed is Job, so the
                    // result nests as ((Job, Name), Dispatcher).
                    val removed = minusKey.minusKey(ContinuationInterceptor)
                    // When the interceptor was the only other element, the result is just the new
                    // element followed by the interceptor.
                    if (removed == EmptyCoroutineContext) CombinedContext(element, cd)
                    else CombinedContext(CombinedContext(removed, element), cd)
                }
            }
        }
        22 -> {
            val result = p1 as Boolean
            val elem = p2 as CoroutineContext.Element
            // Once the accumulator is true it stays true. Folded from false over a context, this
            // answers whether any element is a CopyableThreadContextElement.
            result || (elem is CopyableThreadContextElement<*>)
        }
        23 -> {
            val acc = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            if (element is CopyableThreadContextElement<*>) {
                // Copyable elements are added as the value copyForChild returns, and all other
                // elements are added as they are.
                acc + element.copyForChild()
            } else {
                acc + element
            }
        }
        // Plain equals on the two arguments, so two nulls compare equal.
        24 -> p1 == p2
        25 -> {
            val count = p1 as Int
            val element = p2 as CoroutineContext.Element
            // The element is ignored, so folding from 0 counts the context's elements; three
            // elements give 3.
            count + 1
        }
        26 -> {
            val kc = p1 as KClass<Any>
            val types = p2 as List<KType>
            // The non-null assertion turns a null result from serializersForParameters into a
            // NullPointerException.
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            // Returns null when the class yields no parametrized serializer for these type
            // arguments.
            kc.parametrizedSerializerOrNull(serializers, c_2(types, 0))
        }
        27 -> {
            val kc = p1 as KClass<Any>
            val types = p2 as List<KType>
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            // Differs from kind 26 only in the second argument to c_2 and in wrapping a found
            // serializer as nullable. A missing serializer still yields null through the safe
            // call.
            kc.parametrizedSerializerOrNull(serializers, c_2(types, 1))?.nullable
        }
        28 -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            NoticeApiPresenter()
        }
        else -> {
            val scope = p1 as Scope
            val it = p2 as ParametersHolder
            // Reached for every lambdaKind not matched above, including negative values. It needs
            // a NoticeApiPresenter definition in the scope, such as the one kind 28 builds.
            NoticeViewModel(
                globalNavController = scope.get<GlobalNavController>(GlobalNavController::class, null, null),
                noticeApiPresenter = scope.get<NoticeApiPresenter>(NoticeApiPresenter::class, null, null)
            )
        }
    }
    }
}
