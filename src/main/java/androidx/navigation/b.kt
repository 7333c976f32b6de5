/*
 * Folds many single-argument callbacks into one Function1 type. Each instance carries an integer
 * fixed at construction, and invoke casts its Any? argument to the type that branch expects before
 * handing it to a navigation, saved-state, Koin, Coil or Compose animation helper. Callers get the
 * result typed as Any?, so they must know which index they built.
 */
package androidx.navigation

import android.content.Context
import android.view.View
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavBackStackEntryImpl
import androidx.navigation.internal.NavControllerImpl
import androidx.navigation.internal.NavGraphImpl
import coil3.Extras
import coil3.request.ImageRequest
import com.obvivan.agent.compose.clarify.di.chatClarifyModule
import com.obvivan.agent.compose.clarify.repo.ChatClarifyRepo
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import definitions.DefinitionRegistration
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

// Several one-argument lambdas share this class; `a` selects which body runs.
class b(val a: Int): Function1<Any?, Any?> {
    /**
     * Every branch casts p0 to a non-null type first, so a null or wrongly typed argument throws
     * before any helper runs.
     */
    override fun invoke(p0: Any?): Any? {
        // Values 0 to 28 have their own branch. Any other value, negative ones included, falls to
        // else and yields the slide-out transition.
        when (this.a) {
            0 -> {
                // Indices 0, 2, 3 and 24 all take a Context but forward it to different helpers,
                // so the index, not the argument type, decides which call is made.
                val it = p0 as Context
                return NavController.a(it)
            }
            1 -> {
                // Indices 1, 14 and 15 each receive CreationExtras, the bundle a ViewModel factory
                // is given, and return whatever their helper builds from it.
                val extras = p0 as CreationExtras
                return androidx.navigation.a(extras)
            }
            2 -> {
                val it = p0 as Context
                return NavDeepLinkBuilder.b(it)
            }
            3 -> {
                val it = p0 as Context
                return NavDeepLinkBuilder.a(it)
            }
            4 -> {
                // Indices 4, 5, 6, 17, 18, 19 and 22 all accept a NavDestination, so passing one
                // to the wrong index is not caught by the cast.
                val it = p0 as NavDestination
                return NavDestination.Companion.a(it)
            }
            5 -> {
                val it = p0 as NavDestination
                return NavGraph.Companion.a(it)
            }
            6 -> {
                val it = p0 as NavDestination
                return NavGraphBuilder.a(it)
            }
            7 -> {
                val it = p0 as PopUpToBuilder
                return NavOptionsBuilder.c(it)
            }
            8 -> {
                val it = p0 as PopUpToBuilder
                return NavOptionsBuilder.b(it)
            }
            9 -> {
                val it = p0 as PopUpToBuilder
                return NavOptionsBuilder.a(it)
            }
            10 -> {
                val it = p0 as View
                return Navigation.a(it)
            }
            11 -> {
                val it = p0 as View
                return Navigation.b(it)
            }
            12 -> {
                val it = p0 as NavOptionsBuilder
                return Navigator.a(it)
            }
            13 -> {
                // Because of star projections, this cast checks only that p0 is a Pair; the
                // element types are not verified here.
                val pair = p0 as Pair<*, *>
                return FragmentNavigator.f(pair)
            }
            14 -> {
                val extras = p0 as CreationExtras
                return FragmentNavigator.k(extras)
            }
            15 -> {
                val extras = p0 as CreationExtras
                return NavBackStackEntryImpl.a(extras)
            }
            16 -> {
                val it = p0 as NavBackStackEntry
                return NavControllerImpl.d(it)
            }
            17 -> {
                val it = p0 as NavDestination
                return NavControllerImpl.j(it)
            }
            18 -> {
                val it = p0 as NavDestination
                return NavControllerImpl.k(it)
            }
            19 -> {
                val it = p0 as NavDestination
                return NavControllerImpl.m(it)
            }
            20 -> {
                val it = p0 as NavBackStackEntry
                return NavControllerImpl.e(it)
            }
            21 -> {
                val it = p0 as NavOptionsBuilder
                return NavControllerImpl.l(it)
            }
            22 -> {
                val it = p0 as NavDestination
                return NavGraphImpl.a(it)
            }
            23 -> {
                // As with the Pair above, only the List type is checked, not its elements.
                val it = p0 as List<*>
                return androidx.savedstate.serialization.a(it)
            }
            24 -> {
                val it = p0 as Context
                return ProcessTextApi23Impl.a(it)
            }
            25 -> {
                // Registers ChatClarifyRepo as a singleton and ChatClarifyViewModel as a factory.
                val module = p0 as Module
                val clarifyModule = chatClarifyModule
                val repoDefinition = androidx.compose.ui.text.c_2(20)
                // Kind.Singleton makes Koin create the repo once and hand that same instance to
                // every consumer.
                val singletonKind = Kind.Singleton
                val rootScope = ScopeRegistry.e
                // Both definitions use the same scopeQualifier value, so the repo and the view
                // model are registered in one scope.
                val repoFactory = DefinitionRegistration.registerSingle(
                    BeanDefinition(scopeQualifier = rootScope, primaryType = ChatClarifyRepo::class, definition = repoDefinition, kind = singletonKind),
                    module
                )
                KoinDefinition(module, repoFactory)
                val viewModelDefinition = androidx.compose.ui.text.c_2(21)
                // Kind.Factory makes Koin build a new view model on each request, unlike the
                // single shared repo above.
                val factoryKind = Kind.Factory
                val viewModelFactory = DefinitionRegistration.registerFactory(
                    BeanDefinition(scopeQualifier = rootScope, primaryType = ChatClarifyViewModel::class, definition = viewModelDefinition, kind = factoryKind),
                    module
                )
                KoinDefinition(module, viewModelFactory)
                // Returns Unit because this branch is called only for its effect of adding
                // definitions to module.
                return Unit
            }
            26 -> {
                // Indices 26 and 27 run identical steps, passing request.a and the same constant
                // to coil3.util.a and wrapping the result with coil3.b.
                val request = p0 as ImageRequest
                val key: Extras.Key<*> = coil3.request.a
                return coil3.b(coil3.util.a(request.a, 2131231479))
            }
            27 -> {
                val request = p0 as ImageRequest
                val key: Extras.Key<*> = coil3.request.a
                return coil3.b(coil3.util.a(request.a, 2131231479))
            }
            28 -> {
                val scope = p0 as AnimatedContentTransitionScope<*>
                // Index 28 builds the enter slide and else builds the matching exit slide. The
                // horizontal offsets come from SwitchLambda 2 and 3, so the direction of each
                // slide is set there, not here.
                return slideInHorizontally(initialOffsetX = com.obvivan.agent.base.compose.SwitchLambda(2))
            }
            else -> {
                val scope = p0 as AnimatedContentTransitionScope<*>
                return slideOutHorizontally(targetOffsetX = com.obvivan.agent.base.compose.SwitchLambda(3))
            }
        }
    }
}
