/*
 * Used as a Koin setup lambda. Kind 0 fills a Module with a singleton definition backed by the
 * stored application. Any other kind passes the KoinApplication to AgentApplication.configureKoin
 * and returns that call's result.
 */
package app.koin2

import android.app.Application
import android.content.Context
import com.obvivan.agent.application.AgentApplication
import di.KoinModules
import org.koin.core.KoinApplication
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind

class KoinModuleInitializer(val application: AgentApplication, val kind: Int) :
    (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val module = input as Module
                val scopeQualifier = ScopeRegistry.e
                // The first branch registers the application as an Application singleton and also
                // binds it to Context. The second branch registers it under Context only.
                if (application != null) {
                    val provider = ApplicationProvider(application, 0)
                    val factory = KoinModules.registerSingle(
                        BeanDefinition(scopeQualifier, Application::class, provider, Kind.Singleton),
                        module
                    )
                    // bind adds Context as a secondary type, so lookups by Application or Context
                    // resolve to the same singleton.
                    KoinDefinition(module, factory).bind(Context::class)
                } else {
                    val provider = ApplicationProvider(application, 1)
                    val factory = KoinModules.registerSingle(
                        BeanDefinition(scopeQualifier, Context::class, provider, Kind.Singleton),
                        module
                    )
                    KoinDefinition(module, factory)
                }
                // The module branch returns Unit, and only the configureKoin branch yields a
                // value.
                Unit
            }
            else -> AgentApplication.configureKoin(application, input as KoinApplication)
        }
    }
}
